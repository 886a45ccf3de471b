// Stand-in for AndroidX Navigation's FragmentNavigator (an AAR).
package androidx.navigation.fragment;

import android.util.Log;

import androidx.navigation.NavigatorState;

public class FragmentNavigator {
    private final NavigatorState state = new NavigatorState();

    public NavigatorState getState() {
        return state;
    }

    /** Whether verbose logging is on for the fragment manager. */
    public static boolean d() {
        return Log.isLoggable("FragmentManager", Log.VERBOSE);
    }
}
