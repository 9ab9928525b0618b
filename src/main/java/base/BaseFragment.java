package base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {
    /**
     * The application's context, which outlives this screen (for preferences and replies that
     * arrive after it has closed).
     */
    public Context getAppContext() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return requireContext().getApplicationContext();
    }

    public FragmentActivity getHostActivity() {
        // getActivity returns null once the fragment is detached.
        return getActivity();
    }
}
