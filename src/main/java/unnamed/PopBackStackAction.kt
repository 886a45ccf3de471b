/*
 * Runs as a callback for one back-stack entry: it sets both shared flags to true, then asks
 * navController to pop that entry using the given saveState choice and the shared entriesToPop
 * deque.
 */
package unnamed

import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref.BooleanRef

class PopBackStackAction(
    val poppedFlag: BooleanRef,
    val dispatchedFlag: BooleanRef,
    val navController: NavControllerImpl,
    val saveState: Boolean,
    val entriesToPop: ArrayDeque<NavBackStackEntry>,
) : Function1<NavBackStackEntry, Unit> {
    override fun invoke(entry: NavBackStackEntry) {
        poppedFlag.element = true
        dispatchedFlag.element = true

        navController.popEntryFromBackStack(
            entry,
            saveState,
            entriesToPop,
        )
    }
}
