/*
 * Runs the SurgeExample test through JUnit and exits with 0 only when it passes. The test
 * registers printing peers for the native types and builds a playback config from the
 * surge.example property. It then drives one NativePlayerOwner through begin, two decoded frames,
 * a frame capture answered by an offered bitmap, and a decoder failure, and closes it. The
 * captured latch links the two halves: a peer call named completed releases the test's wait. With
 * a fourth argument the test also publishes a keyframe and nine frames over RTMP.
 */
package co.brivoria.surge.example

import android.graphics.Bitmap
import co.brivoria.surge.decoders.FrameCapture
import co.brivoria.surge.player.DecoderPlaybackListener
import co.brivoria.surge.player.NativePlayerOwner
import co.brivoria.surge.player.PlaybackEvent
import co.brivoria.surge.player.PlaybackEventSource
import co.brivoria.surge.player.SurgeRtspPlaybackConfig
import co.brivoria.surge.player.SurgeRtspPlayer
import co.brivoria.surge.rtmp.RtmpPublisher
import landalor.RtspPlayerNative
import landalor.RtspPlayerNative_CaptureCallback
import landalor.RtspPlayerNative_SessionCallbacks
import landalor.SurgeRtmpDelegateImpl
import mono.android.Runtime
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.SwitchedFunction0
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Uses the library as the .NET app does, with Robolectric as the Android device. Arguments, in
 * the system property surge.example: RTSP URL, user name, password, and optionally an RTMP URL.
 */
fun main() {
    val result = JUnitCore.runClasses(SurgeExample::class.java)
    // Prints each failure's stack trace; a passing run prints only the peers' output.
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class SurgeExample {
    /**
     * Counted down by the first peer call named completed; run waits on it for at most five
     * seconds.
     */
    private val captured = CountDownLatch(1)

    /** The host's part: a managed peer that prints what it receives. */
    private fun printingPeer(type: String) = Runtime.setPeer(type, object : Runtime.Peer {
        override fun invoke(instance: Any, method: String, args: Array<Any?>): Any? {
            // Byte arrays are shown by size and playback events by kind and generation, so frame
            // payloads never flood the output.
            val shown = args.map {
                when (it) {
                    is ByteArray -> "${it.size} bytes"
                    is PlaybackEvent -> "event kind ${it.kind} of generation ${it.generation}"
                    else -> it.toString()
                }
            }
            println("[$type] $method(${shown.joinToString()})")
            // Every call returns null to the caller; only completed also releases the latch.
            if (method == "completed") captured.countDown()
            return null
        }

        override fun activate(instance: Any, signature: String, args: Array<Any?>) {
            println("[$type] activated (${signature.ifEmpty { "no arguments" }})")
        }
    })

    @Test
    fun run() {
        // A missing property gives an empty list, and the filter drops the empty pieces left by
        // repeated spaces, so "url  user" still yields two arguments in their positions.
        val args = System.getProperty("surge.example", "").split(" ").filter { it.isNotEmpty() }
        // Registers a printing peer for the player type and for its SessionCallbacks and
        // CaptureCallback types, whose names join with +.
        listOf("", "+SessionCallbacks", "+CaptureCallback").forEach { printingPeer("Surge.Maui.RtspPlayerNative$it, Surge.Maui") }
        printingPeer("Surge.Maui.SurgeRtmpDelegateImpl, Surge.Maui")

        // Missing arguments fall back to a loopback URL and empty credentials.
        val config = SurgeRtspPlaybackConfig.Builder().withUrl(args.getOrElse(0) { "rtsp://127.0.0.1/stream" })
            .withUsername(args.getOrElse(1) { "" }).withPassword(args.getOrElse(2) { "" }).build()
        println("Playback config: ${config.url} as '${config.username}', audio ${config.isWithAudio}")

        val view = RtspPlayerNative(RuntimeEnvironment.getApplication())
        val callbacks = RtspPlayerNative_SessionCallbacks()
        val owner = NativePlayerOwner()
        val capture = FrameCapture(owner)
        // The player cancels this capture's pending request on invalidation; its delegate is the
        // native view.
        val player = SurgeRtspPlayer(capture).apply { delegate = view }
        val events = PlaybackEventSource(owner, SwitchedFunction0(player, 15)).apply { listener = callbacks }
        // begin returns the generation that the decoder listener, the capture request and the
        // offered bitmap all carry; a bitmap offered for another generation is refused.
        val generation = events.begin(0, 0)
        val decoder = DecoderPlaybackListener(generation, events::send)
        decoder.decodedFrame()
        // Two decoded frames are reported as events of this generation.
        decoder.decodedFrame()

        capture.request(generation, 1000, RtspPlayerNative_CaptureCallback())
        // A 4 by 2 bitmap of the same generation answers the request, and its copy goes to the
        // capture callback.
        capture.offerBitmap(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888), generation)
        // The wait's result is ignored, so a capture that never completes costs five seconds and
        // the run goes on.
        captured.await(5, TimeUnit.SECONDS)
        // The failure comes after the capture because failure invalidates frames, which would
        // resolve a still-pending capture with null.
        decoder.failed(3, -10000, "Decoder could not be configured")
        // Closing resolves anything still pending, and later owner calls answer defaults.
        owner.close()

        args.getOrNull(3)?.let(::publish)
    }

    private fun publish(url: String) {
        val publisher = RtmpPublisher(SurgeRtmpDelegateImpl())
        publisher.connect(url)
        // Each unit follows the four-byte start code; the keyframe joins three units and ends in a
        // 2000-byte one, the delta frame is a single 500-byte unit.
        val start = byteArrayOf(0, 0, 0, 1)
        val keyframe = start + byteArrayOf(0x67, 0x42, 0xC0.toByte(), 0x1E, 0xDA.toByte()) + start +
            byteArrayOf(0x68, 0xCE.toByte(), 0x3C, 0x80.toByte()) + start + ByteArray(2000) { if (it == 0) 0x65 else 1 }
        val frame = start + ByteArray(500) { if (it == 0) 0x41 else 2 }
        publisher.sendVideoFrame(keyframe, keyframe.size)
        // Nine delta frames 40 ms apart follow the keyframe, about 25 frames per second.
        repeat(9) {
            Thread.sleep(40)
            publisher.sendVideoFrame(frame, frame.size)
        }
        // State and stats are read before disconnect, and close comes last.
        println("RTMP ${publisher.state}: ${publisher.stats}")
        publisher.disconnect()
        publisher.close()
    }
}
