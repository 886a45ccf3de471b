package co.brivoria.surge.decoders.mp4v

import co.brivoria.surge.decoders.DecoderThread

class AsyncMp4vDecoder(private val decoderThread: DecoderThread = DecoderThread("AsyncMp4vDecoder")) {
    companion object {
        /** The release step: quits the decoder's thread. */
        @JvmStatic
        fun a(decoder: AsyncMp4vDecoder) = decoder.decoderThread.quit()
    }
}
