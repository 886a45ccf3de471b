/*
 * Holds the optional player delegate and forwards frame invalidation to the FrameCapture given at
 * construction.
 */
package co.brivoria.surge.player

import co.brivoria.surge.decoders.FrameCapture

/**
 * The player's delegate, and the invalidate-frames step its PlaybackEventSource runs on begin,
 * stop and failure.
 */
class SurgeRtspPlayer(private val frameCapture: FrameCapture) {
    /**
     * Stays null until a caller assigns it; nothing here calls it.
     */
    var delegate: SurgeRtspPlayerDelegate? = null

    /** Cancels the pending frame capture, so a capture of a dead generation resolves null. */
    fun invalidateFrames() = frameCapture.cancel()
}
