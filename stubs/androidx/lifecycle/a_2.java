// Stand-in for AndroidX lifecycle's AndroidViewModel (shortened name a_2): a view model made with the Application.
package androidx.lifecycle;

import android.app.Application;

public abstract class a_2 extends w {
    public a_2(Application application) {
    }
}
