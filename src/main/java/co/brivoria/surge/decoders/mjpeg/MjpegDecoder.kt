package co.brivoria.surge.decoders.mjpeg

import co.brivoria.surge.decoders.DecoderThread

class MjpegDecoder(private val decoderThread: DecoderThread = DecoderThread("MjpegDecoder")) {
    companion object {
        /** The release step: quits the decoder's thread. */
        @JvmStatic
        fun a(decoder: MjpegDecoder) = decoder.decoderThread.quit()
    }
}
