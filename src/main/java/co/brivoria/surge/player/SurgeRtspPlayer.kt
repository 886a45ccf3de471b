package co.brivoria.surge.player

import co.brivoria.surge.decoders.FrameCapture

/**
 * The player's delegate, and the invalidate-frames step its PlaybackEventSource runs on begin,
 * stop and failure.
 */
class SurgeRtspPlayer(private val frameCapture: FrameCapture) {
    var delegate: SurgeRtspPlayerDelegate? = null

    companion object {
        /** Cancels the pending frame capture, so a capture of a dead generation resolves null. */
        @JvmStatic
        fun i(player: SurgeRtspPlayer) = player.frameCapture.cancel()
    }
}
