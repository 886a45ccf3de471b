/*
 * Owns a DecoderThread, by default a fresh one named MjpegDecoder, and quits it on release.
 */
package co.brivoria.surge.decoders.mjpeg

import co.brivoria.surge.decoders.DecoderThread

class MjpegDecoder(private val decoderThread: DecoderThread = DecoderThread("MjpegDecoder")) {
    /** The release step: quits the decoder's thread. */
    fun release() = decoderThread.quit()
}
