/*
 * Checks that NullRtspClientDelegate answers each of its five client callbacks with exactly one
 * debug-level log line under its own tag, in call order. Robolectric's ShadowLog captures
 * android.util.Log output, so the test can compare the log type and message of every line.
 */
package co.brivoria.surge.player

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class NullRtspClientDelegateTest {
    @Test
    fun everyCallbackOnlyLogsAtDebugLevel() {
        val buffer = ByteBuffer.allocate(4)
        NullRtspClientDelegate().apply {
            clientDidTimeout()
            clientReceivedAudioFrame(buffer, 4)
            clientReceivedExtendedHeader(buffer, 4)
            clientReceivedFrame(buffer, 2, 2, 0, 40)
            clientUdpConnectionDidTimeout()
        }
        val logs = ShadowLog.getLogsForTag("NullRtspClientDelegate")
        assertEquals(List(5) { Log.DEBUG }, logs.map { it.type })
        assertEquals(
            listOf(
                "Client timed out.", "Client received audio frame.", "Client received extended header.",
                "Client received video frame.", "UDP Connection timed out."
            ),
            logs.map { it.msg }
        )
        // A relative read would have advanced the position, so a position of 0 shows that no
        // callback moved through the buffer it was given.
        assertEquals(0, buffer.position())
    }
}
