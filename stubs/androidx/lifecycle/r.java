// Stand-in for AndroidX lifecycle's MutableLiveData (shortened name r): a LiveData that anyone may set.
package androidx.lifecycle;

public class r<T> extends LiveData<T> {
    @Override
    public void a(T value) {
        super.a(value);
    }

    @Override
    public void b(T value) {
        super.b(value);
    }
}
