package com.prirolia.vpn.viewmodel;

import android.util.Log;

import androidx.lifecycle.l;
import androidx.lifecycle.r;
import androidx.lifecycle.s;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each value set through b is delivered at most once. b raises the pending flag, and the wrapped
 * observer consumes it with compareAndSet, so an observer that attaches again does not get a
 * replay. With several observers, only the first to see the flag is called.
 */
public class SingleLiveEvent <T> extends r<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void a(l owner, final s<? super T> observer) {
        if (c()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        super.a(owner, new s<T>() {
            @Override
            public void a(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.a(t);
                }
            }
        });
    }

    @Override
    public void b(T t) {
        pending.set(true);
        super.b(t);
    }

    public void clearEvent() {
        // This sends null as a new event; it does not drop a pending one.
        b(null);
    }
}
