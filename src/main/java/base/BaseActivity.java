package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class BaseActivity extends AppCompatActivity {
    /**
     * True while the start-up logo (back-stack entry "FragmentLogo") is on screen.
     */
    protected boolean isLogoShown() {
        FragmentManager manager = getSupportFragmentManager();
        // The whole back stack is searched, so this stays true while other entries sit above the
        // logo.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if ("FragmentLogo".equals(manager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
