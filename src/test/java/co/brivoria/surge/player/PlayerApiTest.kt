/*
 * Checks player API pieces that need no stream: the playback config builder, the response check
 * that reports audio setup failures, and how DecoderPlaybackListener turns decoder failures into
 * playback events. The player's delegate is a recorder proxy, so every callback shows up as its
 * name and arguments.
 */
package co.brivoria.surge.player

import co.brivoria.surge.client.Response
import co.brivoria.surge.decoders.FrameCapture
import co.brivoria.surge.testing.recorder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.MultiFunction
import java.util.Date

class PlayerApiTest {
    private val player = SurgeRtspPlayer(FrameCapture(null))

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
        // The builder keeps changing one config object, and build returns that same object. So a
        // config that was already handed out changes when the builder is used again.
        builder.withUrl("rtsp://other")
        assertSame(config, builder.build())
        assertEquals("rtsp://other", config.url)
    }

    @Test
    fun audioSetupResponseCheckReportsFailuresToThePlayerDelegate() {
        val calls = mutableListOf<String>()
        player.delegate = recorder(calls)
        val check = MultiFunction(player, 10)
        // A SUCCESS response passes, while a failure code or a null response fails. Each failure
        // reports UNKNOWN_FAILURE to the delegate, so the null case reports the same code as the
        // failed response.
        assertEquals(true, check(Response(RtspErrorCode.SUCCESS)))
        assertEquals(false, check(Response(RtspErrorCode.UNKNOWN_FAILURE)))
        assertEquals(false, check(null))
        assertEquals(
            listOf("audioStreamFailedToInitiate(UNKNOWN_FAILURE)", "audioStreamFailedToInitiate(UNKNOWN_FAILURE)"),
            calls
        )
    }

    @Test
    fun decoderFailuresAreCategorisedByStage() {
        val sent = mutableListOf<PlaybackEvent>()
        DecoderPlaybackListener(9, sent::add).apply {
            // Both failures become kind-3 events for generation 9 in the MediaCodec domain,
            // carrying the stage and native code as given. The first gets category 6 and the
            // second category 7, and the message becomes the event's reason.
            failed(3, -10, "configure")
            failed(1, 42, "dequeue")
        }
        assertArrayEquals(intArrayOf(6, 7), sent.map { it.category }.toIntArray())
        assertEquals(listOf(3, 1), sent.map { it.stage })
        assertEquals(listOf(-10, 42), sent.map { it.nativeErrorCode })
        assertTrue(sent.all { it.kind == 3 && it.generation == 9L && it.nativeErrorDomain == "MediaCodec" })
        assertEquals("dequeue", sent[1].reason)
    }
}
