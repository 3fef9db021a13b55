// Stand-in for AndroidX lifecycle's LiveData (shortened name p): holds a value and hands each new one to
// its observers. Only the members that the app calls.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class p<T> {
    private final List<s<? super T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;
    private volatile boolean hasValue;

    public T a() {
        return value;
    }

    /** Observes from now on; a value already set is handed on at once, as to a started owner. */
    public void a(l owner, s<? super T> observer) {
        observers.add(observer);
        if (hasValue) {
            observer.a(value);
        }
    }

    public boolean c() {
        return !observers.isEmpty();
    }

    /** Hands the value to the main thread, where it is set through b. */
    protected void a(final T value) {
        new Handler(Looper.getMainLooper()).post(() -> b(value));
    }

    /** Sets the value and calls each observer with it. */
    protected void b(T value) {
        this.value = value;
        hasValue = true;
        for (s<? super T> observer : observers) {
            observer.a(value);
        }
    }
}
