// Stand-in for AndroidX lifecycle's LiveData: holds a value and hands each new one to its observers.
// Only the members that the app calls.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LiveData<T> {
    private final List<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;
    private volatile boolean hasValue;

    public T getValue() {
        return value;
    }

    /** Observes from now on; a value already set is handed on at once, as to a started owner. */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.add(observer);
        if (hasValue) {
            observer.onChanged(value);
        }
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    /** Hands the value to the main thread, where it is set through setValue. */
    protected void postValue(final T value) {
        // Every post arrives; AndroidX delivers only the last of posts still pending.
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    /** Sets the value and calls each observer with it. */
    protected void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (Observer<? super T> observer : observers) {
            observer.onChanged(value);
        }
    }
}
