/*
 * Creates objects tied to one ComponentActivity, with the kind byte choosing which one.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.navigationevent.DirectNavigationEventInput

internal class MultiSupplier(
    private val activity: ComponentActivity,
    private val kind: Byte
) : Function0<Any?> {

    /**
     * Kinds 4 and above build a saved-state view model factory from the activity and its
     * application, passing the intent extras, which may be null.
     */
    override fun invoke(): Any? = when (kind.toInt()) {
        // Kind 0 creates the back-press dispatcher. On API 33 and above it also adds a lifecycle
        // observer that binds the dispatcher to the activity, posting that step to the main looper
        // when called from another thread.
        0 -> OnBackPressedDispatcher(ActivityRunnable(activity, 0)).also {
            if (Build.VERSION.SDK_INT >= 33) {
                // the observer has to be registered on the main thread
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler(Looper.getMainLooper()).post(ActivityDispatcherRunnable(activity, it, 0))
                } else {
                    activity.lifecycle.addObserver(BoundLifecycleObserver(it, activity, 0))
                }
            }
        }
        1 -> {
            activity.reportFullyDrawn()
            // Returns Unit so this side-effect-only kind still yields a value.
            Unit
        }
        2 -> ComponentActivity.d(activity)
        // The new input is added to the activity's navigation event dispatcher before it is
        // returned.
        3 -> DirectNavigationEventInput()
            .also { activity.navigationEventDispatcher.addInput(it) }
        else -> SavedStateViewModelFactory(
            activity.application,
            activity,
            activity.intent?.extras
        )
    }
}
