/*
 * Callback interface reporting a decoded frame, or a failure with its stage, code and reason.
 */
package co.brivoria.surge.decoders

interface VideoDecoderListener {
    fun decodedFrame()
    fun failed(stage: Int, code: Int, reason: String)
}
