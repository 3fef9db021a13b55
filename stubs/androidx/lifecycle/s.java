// Stand-in for AndroidX lifecycle's Observer (shortened name s): called with each value.
package androidx.lifecycle;

public interface s<T> {
    void a(T t);
}
