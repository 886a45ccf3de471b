/*
 * Owns a DecoderThread, by default a fresh one named MpegDecoder, and quits it on release.
 */
package co.brivoria.surge.decoders.mpeg

import co.brivoria.surge.decoders.DecoderThread

class MpegDecoder(private val decoderThread: DecoderThread = DecoderThread("MpegDecoder")) {
    /** The release step: quits the decoder's thread. */
    fun release() = decoderThread.quit()
}
