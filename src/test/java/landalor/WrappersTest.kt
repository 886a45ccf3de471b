/*
 * Checks generated Java wrapper classes that pass their calls to a managed peer through
 * mono.android.Runtime. Each test registers a fake peer for one managed type name, and the fake
 * records every activation and invocation. The test then builds the wrapper, calls all its public
 * methods with sample arguments, and compares the record with the expected list. The fake answers
 * the app-start request with a fixed object, so the one callback with a return value can be
 * checked too.
 */
package landalor

import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.View
import co.brivoria.surge.client.AudioSessionType
import co.brivoria.surge.client.VideoSessionType
import co.brivoria.surge.player.PlaybackEvent
import co.brivoria.surge.player.RtspErrorCode
import co.brivoria.surge.rtmp.RtmpState
import com.bumptech.glide.request.transition.Transition
import io.sentry.android.core.AppStartExtension
import mono.android.Runtime
import mono.co.brivoria.surge.player.PlaybackListenerImplementor
import mono.io.sentry.android.core.AppStartExtension_ExtendAppStartListenerImplementor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ralnevio.BufferedStreamImageSourceService_ImageViewTarget
import java.lang.reflect.Modifier

/** Each wrapper activates the managed peer of its type and forwards every callback to it, unchanged and in order. */
@RunWith(RobolectricTestRunner::class)
class WrappersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val received = mutableListOf<List<Any?>>()
    /**
     * The fixed answer for onExtendAppStartRequested. assertSame later shows that the wrapper
     * returns the peer's own object.
     */
    private val appStart = AppStartExtension.ExtendedAppStart(250)

    /**
     * Each record holds the type, the wrapper instance, and the method name (or "activate" with
     * its signature), followed by the arguments.
     */
    private fun peer(type: String) = Runtime.setPeer(type, object : Runtime.Peer {
        override fun invoke(instance: Any, method: String, args: Array<Any?>): Any? {
            received += listOf(type, instance, method) + args
            return if (method == "onExtendAppStartRequested") appStart else null
        }

        override fun activate(instance: Any, signature: String, args: Array<Any?>) {
            received += listOf(type, instance, "activate", signature) + args
        }
    })

    /**
     * Ints and longs are numbered by position, so swapped arguments would not match. Drawable and
     * Any both get a ColorDrawable, and unlisted types get null.
     */
    private fun sample(type: Class<*>, index: Int): Any? = when (type) {
        Int::class.java -> 10 + index
        Long::class.java -> 100L + index
        ByteArray::class.java -> byteArrayOf(1, 2, 3)
        String::class.java -> "error"
        RtspErrorCode::class.java -> RtspErrorCode.UNKNOWN_FAILURE
        AudioSessionType::class.java -> AudioSessionType.PCMU
        VideoSessionType::class.java -> VideoSessionType()
        Size::class.java -> Size(640, 480)
        PlaybackEvent::class.java -> PlaybackEvent(3, 2)
        RtmpState::class.java -> RtmpState.PUBLISHING
        Transition::class.java -> object : Transition<Any> {}
        android.graphics.drawable.Drawable::class.java, Any::class.java -> ColorDrawable()
        else -> null
    }

    /** Calls every callback of [wrapper] and checks what reached the peer of [type]. */
    private fun forwardsEverything(type: String, wrapper: Any, activation: List<Any?>) {
        // Building the wrapper must already have produced the activate record, so it is expected
        // first, with the signature and constructor arguments the test passes in.
        val expected = mutableListOf(listOf(type, wrapper, "activate") + activation)
        // getDeclaredMethods has no fixed order, so the methods are sorted by name to make the
        // expected order deterministic. Generated monodroid helpers and inherited methods are not
        // called.
        wrapper.javaClass.declaredMethods
            .filter { Modifier.isPublic(it.modifiers) && !it.name.startsWith("monodroid") }
            .sortedBy { it.name }
            .forEach { method ->
                val args = method.parameterTypes.mapIndexed { i, t -> sample(t, i) }
                val answer = method.invoke(wrapper, *args.toTypedArray())
                expected += listOf(type, wrapper, method.name) + args
                if (method.name == "onExtendAppStartRequested") assertSame(appStart, answer)
            }
        // Comparing whole lists shows that nothing extra reached the peer and that arguments
        // arrived unchanged. Arrays compare by identity here, which holds because the same array
        // object is recorded.
        assertEquals(expected, received)
    }

    @Test
    fun playerViewActivatesItsPeerAndForwardsPlayerAndDiagnosticsCallbacks() {
        val type = "Surge.Maui.RtspPlayerNative, Surge.Maui"
        peer(type)
        val view = RtspPlayerNative(context, null, 4)
        // The signature lists the managed types of the three constructor parameters, separated by
        // colons, and the Java arguments follow it.
        forwardsEverything(type, view, listOf("Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", context, null, 4))
        // Without the activation record, the count is the number of public callbacks: 16 for the
        // view, 17 for the session callbacks, 4 for the RTMP delegate and 3 for the image target.
        assertEquals(16, received.size - 1)
    }

    @Test
    fun sessionCallbacksForwardPlayerDiagnosticsAndPlaybackEvents() {
        val type = "Surge.Maui.RtspPlayerNative+SessionCallbacks, Surge.Maui"
        peer(type)
        // Wrappers built with no arguments activate with an empty signature and nothing after it.
        forwardsEverything(type, RtspPlayerNative_SessionCallbacks(), listOf(""))
        assertEquals(17, received.size - 1)
    }

    @Test
    fun captureCallbackForwardsTheFrame() {
        val type = "Surge.Maui.RtspPlayerNative+CaptureCallback, Surge.Maui"
        peer(type)
        forwardsEverything(type, RtspPlayerNative_CaptureCallback(), listOf(""))
    }

    @Test
    fun playbackListenerImplementorForwardsEvents() {
        val type = "CO.Brivoria.Surge.Player.IPlaybackListenerImplementor, SurgeMauiAndroidBindings"
        peer(type)
        forwardsEverything(type, PlaybackListenerImplementor(), listOf(""))
    }

    @Test
    fun rtmpDelegateForwardsConnectionCallbacks() {
        val type = "Surge.Maui.SurgeRtmpDelegateImpl, Surge.Maui"
        peer(type)
        forwardsEverything(type, SurgeRtmpDelegateImpl(), listOf(""))
        assertEquals(4, received.size - 1)
    }

    @Test
    fun appStartListenerReturnsWhatItsPeerAnswers() {
        val type = "Sentry.JavaSdk.Android.Core.AppStartExtension+IExtendAppStartListenerImplementor, Sentry.Bindings.Android"
        peer(type)
        forwardsEverything(type, AppStartExtension_ExtendAppStartListenerImplementor(), listOf(""))
    }

    @Test
    fun imageViewTargetForwardsGlideCallbacks() {
        val type = "Blueye.DiveBuddy.Platforms.Android.Services.BufferedStreamImageSourceService+ImageViewTarget, Blueye.DiveBuddy"
        peer(type)
        val view = View(context)
        // The signature names one managed type, and the view follows as the matching argument.
        forwardsEverything(type, BufferedStreamImageSourceService_ImageViewTarget(view), listOf("Java.Lang.Object, Mono.Android", view))
        assertEquals(3, received.size - 1)
    }
}
