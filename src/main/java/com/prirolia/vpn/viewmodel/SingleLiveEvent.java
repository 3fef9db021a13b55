/*
 * Delivers each value at most once. setValue raises a pending flag, and the wrapping observer
 * atomically clears it before forwarding. So only the first observer to run receives the value,
 * and an observer that re-subscribes later does not get it again. Because postValue ends in
 * setValue on the main thread, posted values behave the same way.
 */
package com.prirolia.vpn.viewmodel;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent <T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Sends null as a payload-free signal, which still counts as pending.
     */
    public void call() {
        setValue(null);
    }
}
