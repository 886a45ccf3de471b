// Stand-in for AndroidX Navigation's NavControllerImpl (an AAR): its back stack.
package androidx.navigation.internal;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;

import java.util.ArrayList;
import java.util.List;

public class NavControllerImpl {
    public final List<NavBackStackEntry> backQueue = new ArrayList<>();
    public Lifecycle.State hostLifecycleState = Lifecycle.State.CREATED;

    /** Adds the entries navigated through, then the entry itself. */
    public void a(NavDestination destination, Bundle args, NavBackStackEntry entry, List<NavBackStackEntry> restored) {
        for (NavBackStackEntry each : restored) {
            if (!backQueue.contains(each)) {
                backQueue.add(each);
            }
        }
        if (!backQueue.contains(entry)) {
            backQueue.add(entry);
        }
    }

    public void popEntryFromBackStack(NavBackStackEntry entry, boolean saveState, kotlin.collections.ArrayDeque<NavBackStackEntry> savedState) {
        // Removes the entry wherever it sits, whereas the library pops the last entry and checks
        // that it is this one.
        backQueue.remove(entry);
        if (saveState) {
            savedState.addFirst(entry);
        }
    }

    /** The host lifecycle observer: follows the host's state. */
    public static void d(NavControllerImpl controller, LifecycleOwner source, Lifecycle.Event event) {
        controller.hostLifecycleState = event.getTargetState();
    }
}
