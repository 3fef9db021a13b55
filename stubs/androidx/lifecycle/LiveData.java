// Stand-in for AndroidX lifecycle's LiveData under its full name: the same class as p.
package androidx.lifecycle;

public abstract class LiveData<T> extends p<T> {
}
