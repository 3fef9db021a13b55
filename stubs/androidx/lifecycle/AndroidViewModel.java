// Stand-in for AndroidX lifecycle's AndroidViewModel: a view model made with the Application.
package androidx.lifecycle;

import android.app.Application;

public abstract class AndroidViewModel extends ViewModel {
    /**
     * The application is dropped here; AndroidX keeps it for getApplication().
     */
    public AndroidViewModel(Application application) {
    }
}
