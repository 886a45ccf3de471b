/*
 * Declares a frame decoder that is fed buffers with dimensions and timing; the no-argument close
 * forwards a null callback, so implementations write only close(onReleased).
 */
package co.brivoria.surge.decoders

import co.brivoria.surge.client.SessionDescription

import java.nio.ByteBuffer

interface Decoder {
    fun decodeFrameBuffer(sessionDescription: SessionDescription,
                          frameBuffer: ByteBuffer,
                          width: Int,
                          height: Int,
                          presentationTime: Int,
                          duration: Int)

    fun close() {
        close(null)
    }

    fun close(onReleased: Runnable?)
}
