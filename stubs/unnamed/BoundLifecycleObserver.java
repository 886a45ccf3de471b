// Stand-in for an AndroidX lambda class: a lifecycle observer bound to a target.
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.FragmentNavigator;

/** Kind 0 stops observing once its owner is destroyed; kind 1 completes its entry's transition then. */
public final class BoundLifecycleObserver implements LifecycleEventObserver {
    public final Object target;
    public final Object extra;
    public final byte kind;

    public BoundLifecycleObserver(Object target, Object extra, int kind) {
        this.target = target;
        this.extra = extra;
        this.kind = (byte) kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        if (kind == 1) {
            ((FragmentNavigator) target).getState().markTransitionComplete((NavBackStackEntry) extra);
        }
        source.getLifecycle().removeObserver(this);
    }
}
