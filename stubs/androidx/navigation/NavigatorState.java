// Stand-in for AndroidX Navigation's NavigatorState (an AAR).
package androidx.navigation;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Concrete here, whereas the library class is abstract, with push and pop as well.
 */
public class NavigatorState {
    private final MutableStateFlow<Set<NavBackStackEntry>> transitionsInProgress =
        StateFlowKt.MutableStateFlow(new LinkedHashSet<NavBackStackEntry>());

    public StateFlow<Set<NavBackStackEntry>> getTransitionsInProgress() {
        return transitionsInProgress;
    }

    public void markTransitionStarted(NavBackStackEntry entry) {
        Set<NavBackStackEntry> next = new LinkedHashSet<>(transitionsInProgress.getValue());
        next.add(entry);
        transitionsInProgress.setValue(next);
    }

    public void markTransitionComplete(NavBackStackEntry entry) {
        Set<NavBackStackEntry> next = new LinkedHashSet<>(transitionsInProgress.getValue());
        next.remove(entry);
        transitionsInProgress.setValue(next);
    }
}
