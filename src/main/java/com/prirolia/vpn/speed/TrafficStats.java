/*
 * Turns byte counts taken over an interval into per-second rates and short display strings.
 * updateSpeeds sets the three rates and then refreshes the matching SpeedText objects. Those inner
 * objects read the outer context and useBits. useBits is private and never reassigned, so units
 * stay in bytes.
 */
package com.prirolia.vpn.speed;

import android.content.Context;

import com.prirolia.vpn.R;

import java.util.Locale;

public class TrafficStats {
    public long totalSpeed = 0;
    public long downloadSpeed = 0;
    public long uploadSpeed = 0;
    public SpeedText totalText = new SpeedText();
    public SpeedText downloadText = new SpeedText();
    public SpeedText uploadText = new SpeedText();

    private Context context;
    private boolean useBits = false;
    public TrafficStats(Context ctx) {
        context = ctx;
        updateTexts();
    }

    private void updateTexts() {
        totalText.setRate(totalSpeed);
        downloadText.setRate(downloadSpeed);
        uploadText.setRate(uploadSpeed);
    }

    public void updateSpeeds(long elapsed, long rx, long tx) {
        // A zero or negative interval gives zero rates instead of dividing by zero.
        if (elapsed > 0) {
            // The factor 1000 yields per-second rates when elapsed is in milliseconds. For
            // example, rx=500000 and tx=250000 over 500 gives 1000*750000/500 = 1500000.
            totalSpeed = 1000 * (rx + tx) / elapsed;
            downloadSpeed = 1000 * rx / elapsed;
            uploadSpeed = 1000 * tx / elapsed;
        } else {
            totalSpeed = 0;
            downloadSpeed = 0;
            uploadSpeed = 0;
        }
        updateTexts();
    }

    public class SpeedText {
        public String text;
        public String unit;

        /**
         * With a null context, text and unit keep their previous values, which start as null.
         * Integer division truncates: 999999 shows "999" in kilo units, 1500000 shows "1.5",
         * 25000000 shows "25", and 100000000 or more shows the plus99 string.
         */
        private void setRate(long value) {
            if (context == null) return;
            if (useBits) {
                value *= 8;
            }
            if (value < 1000000) { // show in kbps or kB/s
                unit = context.getString(useBits ? R.string.kbps : R.string.kBps);
                text = String.valueOf(value / 1000);
            } else { // show in Mbps or MB/s
                unit = context.getString(useBits ? R.string.Mbps : R.string.MBps);
                if (value < 10000000) { // show decimal point
                    text = String.format(Locale.ENGLISH, "%.1f", value / 1000000.0);
                } else if (value < 100000000) { // more than 10Mbps
                    text = String.valueOf(value / 1000000);
                } else {
                    text = context.getString(R.string.plus99);
                }
            }
        }
    }
}
