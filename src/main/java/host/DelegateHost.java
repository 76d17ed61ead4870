package host;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/** What a view delegate offers its own code: the cached view binding and the container of the inflated layout. */
public interface DelegateHost {
    ViewBinding getCachedBinding();

    void setCachedBinding(ViewBinding binding);

    /** Child 0 is the inflated layout. */
    ViewGroup getRootView();
}
