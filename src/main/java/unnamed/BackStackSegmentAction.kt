/*
 * Runs as a callback once per back-stack entry: it sets the shared dispatched flag and passes
 * navController.a the entry's destination, args, the entry and the slice of backStack since the
 * last call.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef

class BackStackSegmentAction(
    val dispatchedFlag: BooleanRef,
    val backStack: ArrayList<NavBackStackEntry>,
    val startIndex: IntRef,
    val navController: NavControllerImpl,
    val args: Bundle?,
) : Function1<NavBackStackEntry, Unit> {
    override fun invoke(entry: NavBackStackEntry) {
        dispatchedFlag.element = true

        val entryIndex = backStack.indexOf(entry)
        val entriesToNavigate = if (entryIndex != -1) {
            // Example: startIndex 2 and the entry at index 4 give indices 2 to 4, and startIndex
            // becomes 5; an entry not in backStack leaves startIndex unchanged and passes an empty
            // list.
            val subList = backStack.subList(startIndex.element, entryIndex + 1)
            startIndex.element = entryIndex + 1
            subList
        } else {
            emptyList()
        }

        navController.a(
            entry.destination,
            args,
            entry,
            entriesToNavigate
        )
    }

}
