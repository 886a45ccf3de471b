/*
 * Declares decoding of one audio frame buffer of the given length under a session description.
 */
package co.brivoria.surge.decoders

import co.brivoria.surge.client.SessionDescription

import java.nio.ByteBuffer

internal interface AudioDecoder {
    fun decodeFrameBuffer(sessionDescription: SessionDescription, frameBuffer: ByteBuffer, length: Int)
}
