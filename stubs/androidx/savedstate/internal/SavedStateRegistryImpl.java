// Stand-in for AndroidX SavedState's SavedStateRegistryImpl (an AAR).
package androidx.savedstate.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class SavedStateRegistryImpl {
    public boolean isAllowingSavingState = true;

    /** The lifecycle observer: saving state is allowed from ON_START and refused after ON_STOP. */
    public static void a(SavedStateRegistryImpl registry, LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.isAllowingSavingState = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.isAllowingSavingState = false;
        }
    }
}
