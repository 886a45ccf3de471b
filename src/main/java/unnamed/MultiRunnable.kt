/*
 * Packs many no-argument callbacks into one Runnable. The kind byte picks a branch, and the target
 * is cast to the type that branch expects, so a target that does not match its kind fails with
 * ClassCastException when run.
 */
package unnamed

internal class MultiRunnable(
    val target: Any,
    val kind: Byte
) : Runnable {

    override fun run() {
        // Kinds 18 and above all fall through to the metrics flush branch.
        when (kind.toInt()) {
            0 -> (target as androidx.dynamicanimation.animation.AnimationHandler).d()
            1 -> (target as com.google.android.material.carousel.CarouselLayoutManager).A()
            2 -> androidx.activity.ComponentDialog.a(target as androidx.activity.ComponentDialog)
            // Kind 3 runs whatever function the reference holds at run time and does nothing if it
            // is null, so the function can be replaced or cleared after posting.
            3 -> (target as kotlin.jvm.internal.Ref.ObjectRef<() -> Unit>).element?.invoke()
            // Kind 4 sets every view in the list to INVISIBLE.
            4 -> androidx.fragment.app.FragmentTransition.setViewVisibility(target as ArrayList<android.view.View>, android.view.View.INVISIBLE)
            5 -> (target as co.brivoria.surge.diagnostics.DiagnosticsTracker).sample()
            6 -> (target as androidx.drawerlayout.widget.DrawerLayout).closeDrawers()
            // Kind 7 gives the consumer a layout info with an empty list of display features.
            7 -> (target as androidx.core.util.Consumer<androidx.window.layout.WindowLayoutInfo>).accept(androidx.window.layout.WindowLayoutInfo(emptyList()))
            8 -> androidx.activity.FullyDrawnReporter.a(target as androidx.activity.FullyDrawnReporter)
            9 -> (target as com.google.android.material.button.MaterialButton).o()
            10 -> (target as com.google.android.material.timepicker.MaterialTimePicker).j()
            11 -> (target as com.google.android.material.motion.MaterialBackOrchestrator).a(true)
            12 -> androidx.lifecycle.ProcessLifecycleOwner.a(target as androidx.lifecycle.ProcessLifecycleOwner)
            13 -> (target as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).reset()
            14 -> (target as io.sentry.android.core.anr.AnrProfilingIntegration).b()
            15 -> (target as io.sentry.android.core.internal.modules.AssetsModulesLoader).getOrLoadModules()
            16 -> (target as io.sentry.android.ndk.NdkScopeObserver).d()
            17 -> (target as io.sentry.logger.LoggerBatchProcessor).flush(0)
            else -> (target as io.sentry.metrics.MetricsBatchProcessor).flush(0)
        }
    }
}
