/*
 * Checks the rate arithmetic and text of TrafficStats. Counts divided by elapsed milliseconds give
 * per-second rates, shown in kB/s or MB/s with steps of 1000.
 */
package com.prirolia.vpn.speed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatsTest {
    private final TrafficStats stats = new TrafficStats(RuntimeEnvironment.getApplication());

    @Test
    public void ratesShowInKiloOrMegaUnits() {
        // 500000 over 2000 ms is 250000 per second, shown as 250 kB/s.
        stats.updateSpeeds(2000, 500000, 0);
        assertEquals(250000, stats.downloadSpeed);
        assertEquals("250", stats.downloadText.text);
        assertEquals("kB/s", stats.downloadText.unit);
        assertEquals("0", stats.uploadText.text);

        // 2500000 over 1000 ms is 2.5 MB/s, which keeps one decimal; 25000000 shows as 25 with
        // none.
        stats.updateSpeeds(1000, 2500000, 0);
        assertEquals("2.5", stats.downloadText.text);
        assertEquals("MB/s", stats.downloadText.unit);

        stats.updateSpeeds(1000, 25000000, 0);
        assertEquals("25", stats.downloadText.text);

        // Download 60 and upload 40 make a total of 100 MB/s, which the total text shows as 99+.
        stats.updateSpeeds(1000, 60000000, 40000000);
        assertEquals("99+", stats.totalText.text);
        assertEquals("60", stats.downloadText.text);
    }

    @Test
    public void zeroElapsedSetsEveryRateToZero() {
        stats.updateSpeeds(1000, 500000, 500000);
        // A zero elapsed time must give zero rates, even for the same counts that gave nonzero
        // rates one call before.
        stats.updateSpeeds(0, 500000, 500000);
        assertEquals(0, stats.totalSpeed);
        assertEquals(0, stats.uploadSpeed);
        assertEquals("0", stats.totalText.text);
    }
}
