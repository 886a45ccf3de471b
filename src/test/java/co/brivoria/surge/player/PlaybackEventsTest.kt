/*
 * Runs the same playback-event checks twice: once with a null owner, and once with a
 * NativePlayerOwner that the FrameCapture and the PlaybackEventSource both use. Each test sends
 * events through begin, send, stop or a receiver. It then reads the kinds the listener collected
 * in events. Pending frame-capture requests show when a generation's captures are resolved with
 * null. The owner is closed after each test so no native state outlives it.
 */
package co.brivoria.surge.player

import co.brivoria.surge.decoders.FrameCapture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.Parameterized
import unnamed.MultiFunction
import unnamed.SwitchedFunction0

/** Playback events as PlaybackEventSource keeps them itself, and through a native player owner. */
@RunWith(Parameterized::class)
class PlaybackEventsTest(native: Boolean) {
    companion object {
        @JvmStatic
        @Parameterized.Parameters(name = "native owner {0}")
        fun owners() = listOf(false, true)
    }

    /**
     * The same owner, or null, goes to both the capture and the source, so the two see one shared
     * owner in the native run.
     */
    private val owner = if (native) NativePlayerOwner() else null
    private val capture = FrameCapture(owner)
    private val player = SurgeRtspPlayer(capture)
    private val source = PlaybackEventSource(owner, SwitchedFunction0(player, 15))
    private val events = mutableListOf<PlaybackEvent>()

    init {
        source.listener = object : PlaybackListener {
            override fun onPlaybackEvent(event: PlaybackEvent) {
                events += event
            }
        }
    }

    private fun kinds() = events.map { it.kind }

    @After
    fun close() {
        owner?.close()
    }

    /** A request that records what it resolves with; "open" while it has not resolved. */
    private fun pendingCapture(generation: Long): MutableList<Any?> {
        val result = mutableListOf<Any?>()
        capture.request(generation, 60_000) { bytes, _, _ -> result += bytes }
        return result
    }

    @Test
    fun playbackGenerationFiltersEventsAndInvalidatesCaptures() {
        // This request is made before any playback has begun, and begin resolves it with null. So
        // begin ends captures left pending from before it, and it returns generation 1.
        val beforeBegin = pendingCapture(0)
        val generation = source.begin(transport = 1, reason = 2)
        assertEquals(listOf(null), beforeBegin)
        assertEquals(1L, generation)
        assertTrue(source.isCurrent(generation))
        assertEquals(5, events[0].kind)
        assertEquals(-1, events[0].errorCode)
        assertEquals(1, events[0].transport)
        assertEquals(2, events[0].transportReason)

        // An event for a generation other than the current one is dropped. Of the two identical
        // kind-2 events only the first is delivered, which leaves the kinds at [5, 2].
        source.send(PlaybackEvent(generation + 7, 2))
        source.send(PlaybackEvent(generation, 2))
        source.send(PlaybackEvent(generation, 2))
        assertEquals(listOf(5, 2), kinds())

        val duringFailure = pendingCapture(generation)
        // The kind-3 event is delivered, resolves the pending capture with null and ends the
        // generation. After that isCurrent is false, and the later kind-2 event for it is dropped.
        source.send(PlaybackEvent(generation, 3))
        assertEquals(listOf(null), duringFailure)
        assertFalse(source.isCurrent(generation))
        source.send(PlaybackEvent(generation, 2))
        assertEquals(listOf(5, 2, 3), kinds())

        val duringStop = pendingCapture(generation)
        // stop resolves pending captures and reports kind 4 with error code -1. It moves the
        // generation from 1 to 2 but does not make 2 current.
        source.stop()
        assertEquals(listOf(null), duringStop)
        assertEquals(4, events.last().kind)
        assertEquals(-1, events.last().errorCode)
        assertEquals(2L, source.generation())
        assertFalse(source.isCurrent(2L))
    }

    @Test
    fun negativeReasonBeginsWithKindZeroAndNoReason() {
        // A negative reason turns the opening event into kind 0 and reports transportReason 0
        // instead of -1; the transport passes through unchanged.
        source.begin(transport = 3, reason = -1)
        assertEquals(0, events.single().kind)
        assertEquals(0, events.single().transportReason)
        assertEquals(3, events.single().transport)
    }

    @Test
    fun decoderListenerSendsOneFirstFrame() {
        val generation = source.begin(0, 0)
        // The listener stamps its events with the generation it was built with and sends them
        // through source.send. Two decodedFrame calls still add only one kind-2 event after the
        // opening kind-5 event.
        val decoder = DecoderPlaybackListener(generation, source::send)
        decoder.decodedFrame()
        decoder.decodedFrame()
        assertEquals(listOf(5, 2), kinds())
    }

    @Test
    fun nativeReceiverPassesEveryEventAndInvalidatesCapturesOnEnds() {
        val generation = source.begin(0, 0)
        val pending = pendingCapture(generation)
        // This receiver, unlike send, delivers events whatever their generation, and it delivers
        // repeats, so both generation+7 kind-2 events arrive. Its kind-3 event still resolves the
        // capture pending for the current generation.
        val receiver = MultiFunction(source, 6)
        receiver(PlaybackEvent(generation + 7, 2))
        receiver(PlaybackEvent(generation + 7, 2))
        assertEquals(emptyList<Any?>(), pending)
        receiver(PlaybackEvent(generation + 7, 3))
        assertEquals(listOf(null), pending)
        assertEquals(listOf(5, 2, 2, 3), kinds())
    }
}
