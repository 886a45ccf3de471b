// Stand-in for AndroidX Navigation's NavHostFragment (an AAR).
package androidx.navigation.fragment;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

public class NavHostFragment extends Fragment {
    private NavController navController;

    public NavHostFragment(String tag) {
        super(tag);
    }

    /** The lazy nav controller: created on first use. */
    public static Object f(NavHostFragment fragment) {
        if (fragment.navController == null) {
            fragment.navController = new NavController();
        }
        return fragment.navController;
    }
}
