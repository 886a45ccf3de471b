/*
 * Owns a DecoderThread, by default a fresh one named AsyncMp4vDecoder, and quits it on release.
 */
package co.brivoria.surge.decoders.mp4v

import co.brivoria.surge.decoders.DecoderThread

class AsyncMp4vDecoder(private val decoderThread: DecoderThread = DecoderThread("AsyncMp4vDecoder")) {
    /** The release step: quits the decoder's thread. */
    fun release() = decoderThread.quit()
}
