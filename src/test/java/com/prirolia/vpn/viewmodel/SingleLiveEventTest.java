/*
 * Checks how SingleLiveEvent differs from LiveData: a value is handed on once, to one observer,
 * and is not replayed to an observer added later.
 */
package com.prirolia.vpn.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleLiveEventTest {
    private final LifecycleOwner owner = new LifecycleOwner() { };
    private final SingleLiveEvent<String> event = new SingleLiveEvent<>();
    private final List<String> first = new ArrayList<>();
    private final List<String> second = new ArrayList<>();

    @Test
    public void valueReachesOneObserverOnceWithoutReplay() {
        event.observe(owner, first::add);
        event.setValue("x");
        // This observer is added after x was set; the LiveData observe would hand x to it at once.
        event.observe(owner, second::add);
        assertEquals(List.of("x"), first);
        assertTrue(second.isEmpty());

        // y also goes only to the first observer, so the later observer receives no values at all.
        event.setValue("y");
        assertEquals(List.of("x", "y"), first);
        assertTrue(second.isEmpty());
    }

    @Test
    public void valuePostedFromAnotherThreadArrivesOnceOnMainThread() throws Exception {
        Thread main = Thread.currentThread();
        List<Thread> threads = new ArrayList<>();
        event.observe(owner, value -> {
            first.add(value);
            threads.add(Thread.currentThread());
        });
        Thread sender = new Thread(() -> event.postValue("posted"));
        sender.start();
        sender.join();
        // postValue only queues the value for the main looper, so nothing arrives until the looper
        // idles.
        assertTrue(first.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("posted"), first);
        // The value is delivered once, on the test's own thread, which here is the main looper's
        // thread.
        assertEquals(List.of(main), threads);
    }
}
