/*
 * Publishes Annex B frames to a local nginx RTMP server, started once for the whole class, and
 * reads back the FLV file the server records to see what arrived. The publisher reports to a
 * recorder delegate. The tests check its state, its statistics and the exact order of its delegate
 * callbacks. Other tests cover a refused connection, a malformed URL, a closed publisher and RTMPS
 * with the certificate passed to setTlsOptions.
 */
package co.brivoria.surge.rtmp

import co.brivoria.surge.testing.RtmpServer
import co.brivoria.surge.testing.recorder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.io.DataInputStream
import java.io.File

class RtmpPublisherTest {
    companion object {
        private lateinit var server: RtmpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = RtmpServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.close()

        /**
         * Puts the four-byte start code 0,0,0,1 before each unit and joins them. For example,
         * units of 3 and 5 bytes give a 16-byte frame.
         */
        private fun annexB(vararg units: ByteArray) = units.fold(ByteArray(0)) { frame, unit -> frame + byteArrayOf(0, 0, 0, 1) + unit }
        /**
         * The first byte is header, and the rest cycle through 1..251. No body byte is zero, so a
         * start code can never appear inside a unit.
         */
        private fun unit(header: Int, size: Int) = ByteArray(size) { if (it == 0) header.toByte() else (it % 251 + 1).toByte() }
        val SPS = byteArrayOf(0x67, 0x42, 0xC0.toByte(), 0x1E, 0xDA.toByte(), 0x02, 0x80.toByte(), 0xBF.toByte())
        val PPS = byteArrayOf(0x68, 0xCE.toByte(), 0x3C, 0x80.toByte())
        /**
         * KEYFRAME is (4+8)+(4+4)+(4+3000) = 3024 bytes, and FRAME is 4+800 = 804 bytes.
         */
        val KEYFRAME = annexB(SPS, PPS, unit(0x65, 3000))
        val FRAME = annexB(unit(0x41, 800))
    }

    private val calls = mutableListOf<String>()

    /**
     * Polls every 20 ms for up to five seconds, because acknowledgements and the recording arrive
     * on the server's own schedule. It returns false instead of throwing, so the caller's
     * assertion reports what failed.
     */
    private fun eventually(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(20)
        }
        return true
    }
    /**
     * A new publisher and recorder are made for each test, because JUnit creates a fresh instance
     * for every test method.
     */
    private val publisher = RtmpPublisher(recorder(calls))

    /** The video tags of a recorded FLV file: (timestamp, first two body bytes). */
    private fun videoTags(file: File): List<Triple<Int, Int, Int>> = DataInputStream(file.inputStream().buffered()).use { input ->
        input.skipBytes(13)
        // Skips the FLV header and the first previous-tag-size field (13 bytes), then reads tags
        // until end of stream. Each tag gives a type byte and a 24-bit body size. Next comes a
        // 24-bit timestamp whose extension byte supplies the top 8 bits, then 3 skipped stream-id
        // bytes, the body, and 4 trailing size bytes. Only type 9, video, is kept.
        generateSequence {
            val type = input.read().takeIf { it >= 0 } ?: return@generateSequence null
            val size = (input.readUnsignedShort() shl 8) or input.readUnsignedByte()
            val time = ((input.readUnsignedShort() shl 8) or input.readUnsignedByte()) or (input.readUnsignedByte() shl 24)
            input.skipBytes(3)
            val body = ByteArray(size).also(input::readFully)
            input.skipBytes(4)
            Triple(type, time, body)
        }.filter { it.first == 9 }.map { (_, time, body) -> Triple(time, body[0].toInt() and 0xFF, body[1].toInt()) }.toList()
    }

    @Test
    fun publishesFramesThatTheServerRecords() {
        // The state is checked right after connect returns, so connect must block until publishing
        // starts or fails.
        publisher.connect("rtmp://127.0.0.1:${server.port}/live/camera")
        assertEquals(RtmpState.PUBLISHING, publisher.state)
        assertTrue(publisher.isConnected)
        publisher.sendVideoFrame(KEYFRAME, KEYFRAME.size)
        repeat(4) {
            Thread.sleep(30)
            publisher.sendVideoFrame(FRAME, FRAME.size)
        }
        // This bare unit has no start code. It is counted as dropped, not sent, which gives 5 sent
        // and 1 dropped.
        publisher.sendVideoFrame(unit(0x41, 64), 64)
        val stats = publisher.stats
        assertEquals(5, stats.framesSent)
        assertEquals(1, stats.framesDropped)
        // bytesSent must exceed the frame payload of 3024 + 4 × 804 = 6240 bytes, and
        // currentBitrate must equal bytesSent times 8.
        assertTrue(stats.bytesSent > KEYFRAME.size + 4 * FRAME.size)
        assertEquals(stats.bytesSent * 8, stats.currentBitrate)
        assertTrue(stats.serverRttMs >= 0)
        // The server's ack_window is 1024, so after more than 1024 bytes at least 1024 must be
        // acknowledged. The upper bound leaves room for bytes sent after the stats snapshot.
        assertTrue(eventually { publisher.stats.bytesAcknowledged in 1024..stats.bytesSent + 4096 })
        publisher.disconnect()
        // After disconnect a frame is dropped rather than sent, which raises framesDropped to 2.
        publisher.sendVideoFrame(FRAME, FRAME.size)
        assertEquals(2, publisher.stats.framesDropped)
        // Each group of state changes comes before the matching rtmpDidConnect or
        // rtmpDidDisconnect call.
        assertEquals(
            listOf("CONNECTING", "CONNECTED", "PUBLISHING").map { "rtmpStateDidChange($it)" } + "rtmpDidConnect()" +
                listOf("DISCONNECTING", "DISCONNECTED").map { "rtmpStateDidChange($it)" } + "rtmpDidDisconnect()",
            calls
        )
        // Reconnecting the same publisher to another stream starts bytesAcknowledged again at 0,
        // so acknowledgement counts belong to one connection.
        publisher.connect("rtmp://127.0.0.1:${server.port}/live/second")
        assertEquals(RtmpState.PUBLISHING, publisher.state)
        assertEquals(0, publisher.stats.bytesAcknowledged)
        publisher.close()

        // The file is read with retries, and read errors count as not ready, because the server
        // may still be writing it after close. Only the first connection published to camera, so
        // six video tags are expected.
        assertTrue(eventually { runCatching { videoTags(server.recording("camera")).size == 6 }.getOrDefault(false) })
        val tags = videoTags(server.recording("camera"))
        // The keyframe yields two 0x17 tags, first with second byte 0 and then 1. Each later frame
        // yields one 0x27 tag with second byte 1.
        assertEquals(listOf(0x17 to 0, 0x17 to 1) + List(4) { 0x27 to 1 }, tags.map { it.second to it.third })
        assertEquals(tags.map { it.first }.sorted(), tags.map { it.first })
        // Four 30 ms sleeps came before the later frames, so the last timestamp must be at least
        // 90 ms even with some slack.
        assertTrue(tags.last().first >= 90)
    }

    @Test
    fun refusedConnectionFailsAndClosedPublisherAnswersNothing() {
        // Binding port 0 and closing the socket at once gives a port with no listener, so the
        // connect is refused.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        publisher.connectionTimeout = 2
        publisher.connect("rtmp://127.0.0.1:$closedPort/live/none")
        assertEquals(RtmpState.FAILED, publisher.state)
        assertEquals(listOf("CONNECTING", "FAILED").map { "rtmpStateDidChange($it)" }, calls.take(2))
        assertTrue(calls.last().startsWith("rtmpDidFailWithError(Cannot connect to 127.0.0.1:$closedPort"))
        // A string that does not parse as an RTMP URL fails with an error that quotes it.
        publisher.connect("not a url")
        assertEquals("rtmpDidFailWithError(Invalid RTMP URL: not a url)", calls.last())
        // close may be called twice. After that, connect, sendVideoFrame and disconnect change
        // nothing: the state stays IDLE and the stats stay at their defaults. setTlsOptions then
        // throws IllegalStateException.
        publisher.close()
        publisher.close()
        publisher.connect("rtmp://127.0.0.1:${server.port}/live/none")
        publisher.sendVideoFrame(FRAME, FRAME.size)
        publisher.disconnect()
        assertEquals(RtmpState.IDLE, publisher.state)
        assertEquals(RtmpStats(), publisher.stats)
        assertThrows(IllegalStateException::class.java) { publisher.setTlsOptions(true, "") }
    }

    @Test
    fun rtmpsPublishesOnlyToATrustedCertificate() {
        // Text that is not a PEM certificate is rejected when it is set, before any connection is
        // tried.
        assertEquals(
            "Invalid RTMPS trusted certificate PEM",
            assertThrows(IllegalArgumentException::class.java) { publisher.setTlsOptions(true, "not a certificate") }.message
        )
        val url = "rtmps://localhost:${server.tlsPort}/live/secure"
        // The certificate made under the name other is not the server's own, so the connection
        // fails. The server's own server.pem then lets the same URL reach PUBLISHING.
        publisher.setTlsOptions(true, RtmpServer.certificate(server.dir, "other").readText())
        publisher.connect(url)
        assertEquals(RtmpState.FAILED, publisher.state)
        assertEquals("rtmpDidFailWithError(Server certificate is not trusted)", calls.last())

        publisher.setTlsOptions(true, File(server.dir, "server.pem").readText())
        publisher.connect(url)
        assertEquals(RtmpState.PUBLISHING, publisher.state)
        publisher.sendVideoFrame(KEYFRAME, KEYFRAME.size)
        assertEquals(1, publisher.stats.framesSent)
        publisher.close()
    }
}
