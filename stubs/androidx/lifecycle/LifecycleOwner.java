// Stand-in for AndroidX lifecycle's LifecycleOwner: the owner that observes.
package androidx.lifecycle;

/**
 * No getLifecycle() here; AndroidX requires owners to supply one.
 */
public interface LifecycleOwner {
}
