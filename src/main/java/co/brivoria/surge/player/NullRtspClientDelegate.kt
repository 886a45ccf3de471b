/*
 * Implements RtspClientDelegate by writing one fixed debug log line per callback; the buffers,
 * sizes and timing values it receives are never read, and no callback does any other work.
 */
package co.brivoria.surge.player

import co.brivoria.surge.client.RtspClientDelegate
import co.brivoria.surge.logging.LoggerFactory
import java.nio.ByteBuffer

class NullRtspClientDelegate : RtspClientDelegate {
    private val logger = LoggerFactory.getLogger(NullRtspClientDelegate::class.java)
    override fun clientDidTimeout() {
        logger.debug("Client timed out.")
    }

    override fun clientReceivedAudioFrame(buffer: ByteBuffer, length: Int) {
        logger.debug("Client received audio frame.")
    }

    override fun clientReceivedExtendedHeader(buffer: ByteBuffer, length: Int) {
        logger.debug("Client received extended header.")
    }

    /**
     * Only logs; frameBuffer's position and contents stay as the client passed them.
     */
    override fun clientReceivedFrame(
        frameBuffer: ByteBuffer,
        width: Int,
        height: Int,
        presentationTime: Int,
        duration: Int
    ) {
        logger.debug("Client received video frame.")
    }

    override fun clientUdpConnectionDidTimeout() {
        logger.debug("UDP Connection timed out.")
    }
}
