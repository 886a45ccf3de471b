/*
 * Callbacks an RTSP client makes: session and UDP timeouts, and received audio, extended-header
 * and video buffers with length, size and timing.
 */
package co.brivoria.surge.client

import java.nio.ByteBuffer

interface RtspClientDelegate {
    fun clientDidTimeout()
    fun clientReceivedAudioFrame(buffer: ByteBuffer, length: Int)
    fun clientReceivedExtendedHeader(buffer: ByteBuffer, length: Int)
    fun clientReceivedFrame(frameBuffer: ByteBuffer, width: Int, height: Int, presentationTime: Int, duration: Int)
    fun clientUdpConnectionDidTimeout()
}
