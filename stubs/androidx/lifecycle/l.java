// Stand-in for AndroidX lifecycle's LifecycleOwner (shortened name l): the owner that observes.
package androidx.lifecycle;

public interface l {
}
