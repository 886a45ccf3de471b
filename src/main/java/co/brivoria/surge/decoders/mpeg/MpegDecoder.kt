package co.brivoria.surge.decoders.mpeg

import co.brivoria.surge.decoders.DecoderThread

class MpegDecoder(private val decoderThread: DecoderThread = DecoderThread("MpegDecoder")) {
    companion object {
        /** The release step: quits the decoder's thread. */
        @JvmStatic
        fun a(decoder: MpegDecoder) = decoder.decoderThread.quit()
    }
}
