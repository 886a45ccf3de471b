// Stand-in for AndroidX Activity's ComponentActivity (an AAR).
package androidx.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.navigationevent.NavigationEventDispatcher;
import androidx.savedstate.SavedStateRegistryOwner;

public class ComponentActivity extends Activity implements SavedStateRegistryOwner {
    /**
     * Unlike AndroidX, no activity callback moves this registry through lifecycle states.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final NavigationEventDispatcher navigationEventDispatcher = new NavigationEventDispatcher();

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public NavigationEventDispatcher getNavigationEventDispatcher() {
        return navigationEventDispatcher;
    }

    /** The lazy navigation event dispatcher's initializer: the activity's dispatcher. */
    public static Object d(ComponentActivity activity) {
        return activity.navigationEventDispatcher;
    }
}
