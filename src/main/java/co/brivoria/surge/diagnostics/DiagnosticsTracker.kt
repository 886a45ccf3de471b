/*
 * Turns the frame and bit counts a NativePlayerOwner collects into per-second rates for a
 * diagnostics delegate, taking and so resetting the counts on each sample.
 */
package co.brivoria.surge.diagnostics

import co.brivoria.surge.player.NativePlayerOwner

/**
 * Samples the owner's diagnostics once per [intervalMs] and reports them as frame rate and
 * bitrate.
 */
internal class DiagnosticsTracker(
    private val owner: NativePlayerOwner,
    private val delegate: SurgeDiagnosticsDelegate,
    private val intervalMs: Long = 1000
) {
    /** One sampling step; nothing is reported while no frame has been recorded. */
    fun sample() {
        // Once any frame has been recorded this stays true, so a later interval without frames
        // reports zeros rather than nothing.
        if (!owner.hasDiagnostics()) return
        val frames = owner.takeFrames()
        val bits = owner.takeBits()
        // Long arithmetic keeps the product from overflowing; 3 frames of 8000 bits in 500 ms give
        // 3*1000/500 = 6 fps and 24000*1000/500 = 48000 bps.
        delegate.rtspPlayerDidObservePlaybackFrameRate((frames * 1000L / intervalMs).toInt())
        delegate.rtspPlayerDidObservePlaybackBitrate((bits * 1000L / intervalMs).toInt())
    }
}
