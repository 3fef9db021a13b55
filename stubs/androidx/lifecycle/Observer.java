// Stand-in for AndroidX lifecycle's Observer: called with each value.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
