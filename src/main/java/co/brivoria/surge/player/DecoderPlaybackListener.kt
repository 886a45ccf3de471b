/*
 * Turns decoder callbacks into PlaybackEvents stamped with a fixed generation and hands them to
 * send: the first decoded frame gives one kind 2 event, and each failure gives a kind 3 event.
 */
package co.brivoria.surge.player

import co.brivoria.surge.decoders.VideoDecoderListener
import java.util.concurrent.atomic.AtomicBoolean

class DecoderPlaybackListener(
    private val generation: Long,
    private val send: (PlaybackEvent) -> Unit
) : VideoDecoderListener {
    private val firstFrame = AtomicBoolean(false)

    override fun decodedFrame() {
        // The cheap get skips the CAS on later frames, and the CAS lets only one racing thread
        // send.
        if (!firstFrame.get() && firstFrame.compareAndSet(false, true)) send(
            PlaybackEvent(generation, 2)
        )
    }

    override fun failed(
        stage: Int,
        nativeErrorCode: Int,
        reason: String
    ) = send(
        PlaybackEvent(
            generation,
            3,
            category = if (stage == 3) {
                6
            } else {
                7
            },
            stage = stage,
            nativeErrorCode = nativeErrorCode,
            nativeErrorDomain = "MediaCodec",
            reason = reason
        )
    )
}
