// Stand-in for AndroidX SavedState's Recreator (an AAR): observes the owner's lifecycle.
package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class Recreator implements LifecycleEventObserver {
    public final SavedStateRegistryOwner owner;

    public Recreator(SavedStateRegistryOwner owner) {
        this.owner = owner;
    }

    /** Runs once, at ON_CREATE, then stops observing. */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Other events pass silently, whereas the library throws on them and then recreates
        // components.
        if (event == Lifecycle.Event.ON_CREATE) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
