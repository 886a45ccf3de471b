/*
 * Sends lifecycle events to one of several handlers, chosen by the kind byte. Kind 0 lets a
 * fragment navigator finish a pending transition once the fragment whose lifecycle is observed is
 * destroyed. Every other kind passes the source and event on to a static handler on the navigation
 * controller or the saved-state registry.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavControllerImpl
import androidx.savedstate.internal.SavedStateRegistryImpl

internal class MultiLifecycleObserver(
    private val target: Any,
    private val kind: Byte
) : androidx.lifecycle.LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind.toInt()) {
            0 -> {
                val navigator = target as androidx.navigation.fragment.FragmentNavigator
                // Only ON_DESTROY is acted on, and the source is then cast to Fragment, so kind 0
                // must observe a fragment's lifecycle.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val fragment = source as androidx.fragment.app.Fragment
                    // Takes the last in-progress transition whose entry id equals the fragment's
                    // tag, which ties the entry to this fragment.
                    val entryFromTag = navigator.state
                        .transitionsInProgress
                        .value
                        .lastOrNull { it.id == fragment.tag }
                    // With no matching entry, nothing is marked and the event is ignored.
                    if (entryFromTag != null) {
                        if (FragmentNavigator.d()) {
                            Log.v(
                                "FragmentNavigator",
                                "Marking transition complete for entry " +
                                    "$entryFromTag due to fragment $fragment lifecycle reaching DESTROYED"
                            )
                        }
                        navigator.state.markTransitionComplete(entryFromTag)
                    }
                }
            }
            1 -> NavControllerImpl.d(target as NavControllerImpl, source, event)
            else -> SavedStateRegistryImpl.a(target as SavedStateRegistryImpl, source, event)
        }
    }
}
