package co.brivoria.surge.player

import co.brivoria.surge.decoders.FrameCapture
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import co.brivoria.surge.client.Response
import co.brivoria.surge.testing.recorder
import org.junit.Test
import unnamed.MultiFunction
import unnamed.SwitchedFunction0
import java.util.Date

class PlaybackEventsTest {
    private val capture = FrameCapture(null)
    private val player = SurgeRtspPlayer(capture)
    private val source = PlaybackEventSource(null, SwitchedFunction0(player, 15))
    private val events = mutableListOf<PlaybackEvent>()

    init {
        source.listener = object : PlaybackListener {
            override fun onPlaybackEvent(event: PlaybackEvent) {
                events += event
            }
        }
    }

    private fun kinds() = events.map { it.kind }

    /** A request that records what it resolves with; "open" while it has not resolved. */
    private fun pendingCapture(generation: Long): MutableList<Any?> {
        val result = mutableListOf<Any?>()
        capture.request(generation, 60_000) { bytes, _, _ -> result += bytes }
        return result
    }

    @Test
    fun configBuilderHandsOutTheConfigItKeepsChanging() {
        val builder = SurgeRtspPlaybackConfig.Builder()
        val start = Date(1000)
        val config = builder.withUrl("rtsp://cam/stream").withUsername("u").withPassword("p")
            .withAudio(true).withStartTime(start).build()
        assertEquals("rtsp://cam/stream", config.url)
        assertEquals("u", config.username)
        assertEquals("p", config.password)
        assertTrue(config.isWithAudio)
        assertSame(start, config.startTime)
        assertNull(config.endTime)
        builder.withUrl("rtsp://other")
        assertSame(config, builder.build())
        assertEquals("rtsp://other", config.url)
    }

    @Test
    fun playbackGenerationFiltersEventsAndInvalidatesCaptures() {
        val beforeBegin = pendingCapture(0)
        val generation = source.begin(transport = 1, reason = 2)
        assertEquals(listOf(null), beforeBegin)
        assertEquals(1L, generation)
        assertTrue(source.isCurrent(generation))
        assertEquals(5, events[0].kind)
        assertEquals(1, events[0].transport)
        assertEquals(2, events[0].transportReason)

        source.send(PlaybackEvent(generation + 7, 2))
        source.send(PlaybackEvent(generation, 2))
        source.send(PlaybackEvent(generation, 2))
        assertEquals(listOf(5, 2), kinds())

        val duringFailure = pendingCapture(generation)
        source.send(PlaybackEvent(generation, 3))
        assertEquals(listOf(null), duringFailure)
        assertFalse(source.isCurrent(generation))
        source.send(PlaybackEvent(generation, 2))
        assertEquals(listOf(5, 2, 3), kinds())

        val duringStop = pendingCapture(generation)
        source.stop()
        assertEquals(listOf(null), duringStop)
        assertEquals(4, events.last().kind)
        assertEquals(2L, source.generation())
        assertFalse(source.isCurrent(2L))
    }

    @Test
    fun negativeReasonBeginsWithKindZeroAndNoReason() {
        source.begin(transport = 3, reason = -1)
        assertEquals(0, events.single().kind)
        assertEquals(0, events.single().transportReason)
        assertEquals(3, events.single().transport)
    }

    @Test
    fun decoderListenerSendsOneFirstFrameAndCategorisesFailures() {
        val generation = source.begin(0, 0)
        val decoder = DecoderPlaybackListener(generation, source::send)
        decoder.decodedFrame()
        decoder.decodedFrame()
        assertEquals(listOf(5, 2), kinds())

        val sent = mutableListOf<PlaybackEvent>()
        DecoderPlaybackListener(9, sent::add).apply {
            failed(3, -10, "configure")
            failed(1, 42, "dequeue")
        }
        assertArrayEquals(intArrayOf(6, 7), sent.map { it.category }.toIntArray())
        assertEquals(listOf(3, 1), sent.map { it.stage })
        assertEquals(listOf(-10, 42), sent.map { it.nativeErrorCode })
        assertTrue(sent.all { it.kind == 3 && it.generation == 9L && it.nativeErrorDomain == "MediaCodec" })
        assertEquals("dequeue", sent[1].reason)
    }

    @Test
    fun audioSetupResponseCheckReportsFailuresToThePlayerDelegate() {
        val calls = mutableListOf<String>()
        player.delegate = recorder(calls)
        val check = MultiFunction(player, 10)
        assertEquals(true, check(Response(RtspErrorCode.SUCCESS)))
        assertEquals(false, check(Response(RtspErrorCode.UNKNOWN_FAILURE)))
        assertEquals(false, check(null))
        assertEquals(
            listOf("audioStreamFailedToInitiate(UNKNOWN_FAILURE)", "audioStreamFailedToInitiate(UNKNOWN_FAILURE)"),
            calls
        )
    }

    @Test
    fun eventFunctionSendsThroughTheSource() {
        val generation = source.begin(0, 0)
        MultiFunction(source, 6)(PlaybackEvent(generation, 2))
        assertEquals(listOf(5, 2), kinds())
    }
}
