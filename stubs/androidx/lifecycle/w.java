// Stand-in for AndroidX lifecycle's ViewModel (shortened name w).
package androidx.lifecycle;

public abstract class w {
}
