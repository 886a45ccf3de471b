/*
 * Robolectric tests for small adapter classes that wrap UI callbacks. Each adapter holds a target
 * and often an int mode that selects one action: back callbacks, back-stack lambdas, button
 * ordering, replay segment dispatch, click, animation, lifecycle and inset listeners, suppliers
 * and runnables. Each test builds the target, runs the adapter once or twice, and asserts on the
 * state the target exposes afterwards. The tests share only the application context and one
 * NavDestination, so entries made by entry(id) differ only by id.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.ClipDescription
import android.graphics.Insets
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ContentInfoCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransitionImpl
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavControllerImpl
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigationevent.DirectNavigationEventInput
import androidx.navigationevent.NavigationEventDispatcher
import androidx.navigationevent.NavigationEventHandler
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.OnBackInvokedInput
import androidx.profileinstaller.DeviceProfileWriter
import co.brivoria.surge.decoders.DecoderThread
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonGroup
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.progressindicator.BaseProgressIndicator
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.timepicker.MaterialTimePicker
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.protocol.SentryId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.util.Date
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class UiAdaptersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val destination = NavDestination()
    private fun entry(id: String) = NavBackStackEntry(id, destination, null)

    @Test
    fun backCallbackAdapterDispatchesByMode() {
        val input = OnBackInvokedInput()
        var ran = 0
        // Mode 1 completes the back on the held OnBackInvokedInput, and mode 2 runs the held
        // Runnable; each adapter runs once, so both counters must read exactly 1.
        BackCallbackAdapter(input, 1).onBackInvoked()
        BackCallbackAdapter(Runnable { ran++ }, 2).onBackInvoked()
        assertEquals(1, input.completedCount)
        assertEquals(1, ran)
    }

    @Test
    fun backStackActionsNavigateAndPop() {
        val controller = NavControllerImpl()
        val stack = arrayListOf(entry("a"), entry("b"), entry("c"))
        val start = Ref.IntRef()
        val dispatched = Ref.BooleanRef()
        // Invoked with the middle entry b, the action sets dispatched, sets start to 2 (one past
        // b's index 1) and leaves a and b on the controller's back queue.
        BackStackSegmentAction(dispatched, stack, start, controller, null)(stack[1])
        assertTrue(dispatched.element)
        assertEquals(2, start.element)
        assertEquals(stack.subList(0, 2), controller.backQueue)
        val other = NavControllerImpl()
        // An entry that is not in the stack leaves start at 2 yet still puts one entry on the
        // fresh controller's queue.
        BackStackSegmentAction(dispatched, stack, start, other, null)(entry("unknown"))
        assertEquals(2, start.element)
        assertEquals(1, other.backQueue.size)

        // Navigating to c appends it, so the queue equals the full a, b, c list again.
        NavigateEntryAction(Ref.BooleanRef(), controller, destination, Bundle())(stack[2])
        assertEquals(stack, controller.backQueue)

        val popped = Ref.BooleanRef()
        val saved = ArrayDeque<NavBackStackEntry>()
        // Popping c with the flag true sets popped and saves c in the deque, which leaves a and b
        // on the queue.
        PopBackStackAction(popped, Ref.BooleanRef(), controller, true, saved)(stack[2])
        assertTrue(popped.element)
        assertEquals(listOf(stack[2]), saved.toList())
        assertEquals(stack.subList(0, 2), controller.backQueue)
    }

    @Test
    fun buttonComparatorOrdersUncheckedUnpressedThenByPosition() {
        val group = MaterialButtonGroup(context)
        // Each button is added to the group as it is made, so the group order is a, b, c.
        val (a, b, c) = List(3) { MaterialButton(context).also(group::addView) }
        a.isChecked = true
        b.isPressed = true
        // The expected order is c, b, a: c is neither checked nor pressed so it leads, b is only
        // pressed, and a is checked so it goes last. Position would decide only between buttons in
        // the same state.
        assertEquals(listOf(c, b, a), listOf(a, b, c).sortedWith(ButtonCheckedComparator(group)))
    }

    @Test
    fun captureDispatchEmitsASegmentFromTheCurrentRecording() {
        val emitted = mutableListOf<Any?>()
        val start = Date(5)
        val id = SentryId()
        // The last argument collects what the dispatch emits; 30L, the start date and the id are
        // passed in to be carried into the segment.
        CaptureDispatchRunnable(BufferCaptureStrategy(), 30L, start, id, ScreenshotRecorderConfig(320, 240, 1, 1000), { s: Any? -> emitted += s }).run()
        // The one emitted segment holds 30, the start date and the id, then a 0, then 240 and 320
        // in the reverse of the config's constructor order, then 1 and 1000.
        assertEquals(listOf(listOf(30L, start, id, 0, 240, 320, 1, 1000)), emitted)
    }

    @Test
    fun clickListenerNavigatesUpOrTogglesThePicker() {
        // Two destinations are on the stack so that navigating up has one to pop.
        val controller = NavController().apply { backStack += listOf(NavDestination(), NavDestination()) }
        // Mode 0 with a null view navigates up, so the two stack entries drop to one.
        ClickActionListener(controller, AppBarConfiguration(emptySet()), 0).onClick(null)
        assertEquals(1, controller.backStack.size)
        val picker = MaterialTimePicker()
        val container = FrameLayout(context).apply { visibility = View.GONE }
        // Mode 2 is expected to set the picker's input mode to 1 and to show the container that
        // was GONE.
        ClickActionListener(picker, container, 2).onClick(Button(context))
        assertEquals(1, picker.inputMode)
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    fun decoderThreadSupplierGivesTheThreadOrAHandlerOnIt() {
        val decoder = DecoderThread("Supplied")
        // Mode 0 gives the decoder's thread itself, and mode 1 gives a Handler bound to that
        // thread's looper.
        assertSame(decoder.thread, DecoderThreadSupplier(decoder, 0).invoke())
        assertSame(decoder.thread.looper, (DecoderThreadSupplier(decoder, 1).invoke() as android.os.Handler).looper)
        decoder.quit()
    }

    @Test
    fun deferredActionMeasuresBoundsOnScreen() {
        val view = View(context).apply { layout(0, 0, 30, 20) }
        val rect = Rect()
        // Mode 0 writes the view's bounds into rect; the view is laid out from 0, 0 to 30, 20 and
        // the test expects exactly that box.
        DeferredActionRunnable(object : FragmentTransitionImpl() {}, view, rect, 0).run()
        assertEquals(Rect(0, 0, 30, 20), rect)
    }

    @Test
    fun iconAndSizeRunnablesUpdateTheButtonAndSheet() {
        val button = MaterialButton(context)
        val icon = ColorDrawable()
        // Mode 1 sets the icon. SizeUpdateRunnable in mode 0 sets the button's icon size to 24,
        // and in mode 1 sets the side sheet's state to 3.
        IconSetterRunnable(button, icon, 1).run()
        SizeUpdateRunnable(button, 24, 0).run()
        val sheet = SideSheetBehavior()
        SizeUpdateRunnable(sheet, 3, 1).run()
        assertSame(icon, button.icon)
        assertEquals(24, button.iconSize)
        assertEquals(3, sheet.state)
    }

    @Test
    fun indicatorHidesOnlyAtFullProgress() {
        val indicator = BaseProgressIndicator(context).apply { progressDrawable = ColorDrawable() }
        // At the drawable's starting level the progress is not full, so the indicator stays
        // visible after the animation ends.
        IndicatorHideListener(indicator).onAnimationEnd(null, false, 1f, 0f)
        assertEquals(View.VISIBLE, indicator.visibility)
        // A Drawable level runs from 0 to 10000, so only at 10000 is the progress full and the
        // indicator hidden.
        indicator.progressDrawable.level = 10000
        IndicatorHideListener(indicator).onAnimationEnd(null, false, 1f, 0f)
        assertEquals(View.INVISIBLE, indicator.visibility)
    }

    @Test
    fun animationListenerUpdatesCornerRadiiAndScrim() {
        val layout = ClippableRoundedCornerLayout(context).apply { layout(1, 2, 11, 12) }
        val radii = floatArrayOf(1f, 2f)
        // The evaluator always returns the same radii array, so at fraction 0.5 the listener hands
        // that very array to the layout. Mode 2 also sets the clip bounds to the layout box from
        // 1, 2 to 11, 12.
        AnimationUpdateListener(layout, 2).onAnimationUpdate(ValueAnimator.ofObject({ _, _, _ -> radii }, radii, radii).apply { setCurrentFraction(0.5f) })
        assertEquals(Rect(1, 2, 11, 12), layout.clipBounds)
        assertSame(radii, layout.cornerRadii)
        val drawer = DrawerLayout(context)
        // Mode 1 turns the animated 0x40 into the scrim color 0x40000000, with the value shifted
        // left 24 bits into the top byte.
        AnimationUpdateListener(drawer, 1).onAnimationUpdate(ValueAnimator.ofInt(0x40, 0x40).apply { setCurrentFraction(1f) })
        assertEquals(0x40000000, drawer.scrimColor)
    }

    @Test
    fun lifecycleObserverCompletesTheDestroyedFragmentsTransition() {
        val navigator = FragmentNavigator()
        val fragmentEntry = entry("frag")
        // Marks the entry as in transition so that the observer has one to complete.
        navigator.state.markTransitionStarted(fragmentEntry)
        // Destroying a fragment named "other" or stopping "frag" both leave the transition
        // running; only ON_DESTROY of the fragment named like the entry id completes it.
        MultiLifecycleObserver(navigator, 0).onStateChanged(Fragment("other"), Lifecycle.Event.ON_DESTROY)
        MultiLifecycleObserver(navigator, 0).onStateChanged(Fragment("frag"), Lifecycle.Event.ON_STOP)
        assertEquals(setOf(fragmentEntry), navigator.state.transitionsInProgress.value)
        MultiLifecycleObserver(navigator, 0).onStateChanged(Fragment("frag"), Lifecycle.Event.ON_DESTROY)
        assertEquals(emptySet<NavBackStackEntry>(), navigator.state.transitionsInProgress.value)
    }

    @Test
    fun multiRunnableHidesViewsAndDeliversAnEmptyLayout() {
        val views = arrayListOf(View(context), View(context))
        // Mode 4 is expected to make every view in the list INVISIBLE.
        MultiRunnable(views, 4).run()
        assertTrue(views.all { it.visibility == View.INVISIBLE })
        var features: List<*>? = null
        // Mode 7 feeds the consumer a WindowLayoutInfo with no display features.
        MultiRunnable(androidx.core.util.Consumer<androidx.window.layout.WindowLayoutInfo> { features = it.displayFeatures }, 7).run()
        assertEquals(emptyList<Any>(), features)
        val ref = Ref.ObjectRef<() -> Unit>()
        // Mode 3 with an unset ref must not throw; once element is assigned, a second run invokes
        // it.
        MultiRunnable(ref, 3).run()
        var ran = false
        ref.element = { ran = true }
        MultiRunnable(ref, 3).run()
        assertTrue(ran)
    }

    @Test
    fun multiSupplierRegistersTheBackDispatcherAndNavigationInput() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        // Mode 0 supplies a back dispatcher whose fallback finishes the activity.
        val dispatcher = MultiSupplier(activity, 0)() as OnBackPressedDispatcher
        dispatcher.fallbackOnBackPressed.run()
        assertTrue(activity.isFinishing)
        // Mode 3 supplies the input before any handler exists, and mode 2 gives the dispatcher
        // that the handler joins; backCompleted on the input must reach that handler exactly once.
        val input = MultiSupplier(activity, 3)()
        var completed = 0
        (MultiSupplier(activity, 2)() as NavigationEventDispatcher).addHandler(
            object : NavigationEventHandler<NavigationEventInfo>(NavigationEventInfo.None, true) {
                override fun onBackCompleted() {
                    completed++
                }
            }
        )
        (input as DirectNavigationEventInput).backCompleted()
        assertEquals(1, completed)
        // After the supplier calls, exactly one observer is expected on the activity's lifecycle.
        assertEquals(1, (activity.lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun navItemListenerClosesTheDrawerOrHidesTheSheet() {
        val drawer = DrawerLayout(context)
        val inDrawer = NavigationView(context).also(drawer::addView)
        // Marks the view as open so that closing it can be observed.
        drawer.openDrawers += inDrawer
        // Selecting an enabled item in a NavigationView inside a drawer returns true and closes
        // that drawer.
        assertTrue(NavItemSelectedListener(inDrawer, NavController(), false).onNavigationItemSelected(RoboMenuItem()))
        assertTrue(drawer.openDrawers.isEmpty())

        val sheet = BottomSheetBehavior()
        // The sheet behavior is reached through the parent's tag; selecting an item is expected to
        // set its state to 5.
        val inSheet = NavigationView(context).also { FrameLayout(context).apply { tag = sheet }.addView(it) }
        NavItemSelectedListener(inSheet, NavController(), false).onNavigationItemSelected(RoboMenuItem())
        assertEquals(5, sheet.state)
        // A disabled item is expected to be refused with false.
        assertFalse(NavItemSelectedListener(inSheet, NavController(), false).onNavigationItemSelected(RoboMenuItem().apply { isEnabled = false }))
    }

    @Test
    fun smallAdaptersPassOnWhatTheyHold() {
        // apply is expected to give null for any input, here "x".
        assertNull(NoOpWindowFunction().apply("x"))
        val button = Button(context)
        var clicks = 0
        button.setOnClickListener { clicks++ }
        // Clicking the menu item performs one click on the held button and reports the item as
        // handled.
        assertTrue(OverflowButtonClickListener(button).onMenuItemClick(RoboMenuItem()))
        assertEquals(1, clicks)
        val payload = ContentInfoCompat.Builder(android.content.ClipData.newPlainText("t", "x"), 0).build()
        // The same payload object comes back, so the behavior consumes nothing.
        assertSame(payload, PassThroughContentBehavior().onReceiveContent(payload))
        val writer = DeviceProfileWriter()
        // After the run, the writer is expected to have recorded result code 44 and the data
        // passed in.
        ProfileWriteRunnable(writer, 300, "data").run()
        assertEquals(44, writer.lastResultCode)
        assertEquals("data", writer.lastResultData)
        val toolbar = Toolbar(context).apply { expandedActionView = View(context) }
        // Mode 0 collapses the expanded action view and mode 1 invalidates the menu; each runs
        // once, so the count is 1.
        ToolbarRunnable(toolbar, 0).run()
        ToolbarRunnable(toolbar, 1).run()
        assertNull(toolbar.expandedActionView)
        assertEquals(1, toolbar.menuInvalidations)
    }

    @Test
    fun viewActionRequestsLayoutUnlessInLayout() {
        val view = View(context).apply { layout(0, 0, 1, 1) }
        // View.layout clears any pending layout request, so the later true can only come from the
        // runnable.
        assertFalse(view.isLayoutRequested)
        ViewActionRunnable(view, 1).run()
        assertTrue(view.isLayoutRequested)
    }

    @Test
    fun taggedUiCallbacks() {
        val drawer = DrawerLayout(context)
        val panel = View(context)
        // A panel that is not open gives false.
        assertFalse(TaggedDispatcher(drawer, 0).perform(panel, null))
        drawer.openDrawers += panel
        drawer.lockModes[panel] = 2
        // Lock mode 2 on the open panel also gives false; once the lock is cleared, the call
        // closes the panel and returns true.
        assertFalse(TaggedDispatcher(drawer, 0).perform(panel, null))
        drawer.lockModes.clear()
        assertTrue(TaggedDispatcher(drawer, 0).perform(panel, null))
        assertFalse(drawer.isDrawerOpen(panel))

        var fallback = 0
        // Mode 0 on a back dispatcher runs its fallback exactly once.
        TaggedDispatcher(OnBackPressedDispatcher { fallback++ }, 0).onBackCompletedFallback()
        assertEquals(1, fallback)

        val insets = WindowInsetsCompat(Insets.of(0, 63, 0, 0))
        // The inset listener marks the drawer to draw its status-bar background and returns insets
        // whose top system inset is consumed to 0.
        val consumed = GainmapWorkaroundChecker().onApplyWindowInsets(drawer, insets)
        assertTrue(drawer.drawStatusBarBackground)
        assertEquals(0, consumed.systemWindowInsets.top)

        val editor = AppCompatEditText(context)
        val info = InputContentInfoCompat(Uri.parse("content://image/1"), ClipDescription("image", arrayOf("image/png")), Uri.parse("https://x/1"))
        val extras = Bundle().apply { putString("k", "v") }
        // The commit with flag 1 is expected to be accepted and to leave the extras without the
        // input-content-info key.
        assertTrue(TaggedDispatcher(editor, 0).onCommitContent(info, 1, extras))
        assertFalse(extras.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        // Runs whatever was posted to the main looper during the commit before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
