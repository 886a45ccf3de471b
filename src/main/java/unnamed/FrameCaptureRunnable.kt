/*
 * Tries to copy the TextureView's current frame into targetBitmap, then posts a
 * CaptureDispatchRunnable to handler carrying the outcome, so FrameCapture.copyAndFinish runs
 * whether the copy succeeded, was skipped or threw. The BooleanRef carries that result across the
 * hand-off.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.TextureView
import co.brivoria.surge.decoders.FrameCapture
import kotlin.jvm.internal.Ref.BooleanRef

class FrameCaptureRunnable(
    val textureView: TextureView,
    val capture: FrameCapture,
    val requestId: Long,
    val targetBitmap: Bitmap,
    val handler: Handler,
    val minTimestamp: Long,
    val geometry: FrameCapture.SourceGeometry,
    val thread: HandlerThread,
) : Runnable {

    override fun run() {
        val captured = BooleanRef()

        try {
            val surfaceTexture = textureView.surfaceTexture
            // A frame is ready once the texture holds one rendered at or after minTimestamp
            val frameReady = surfaceTexture != null && surfaceTexture.timestamp >= minTimestamp

            // A request that is no longer current is not copied.
            if (!capture.isCurrent(requestId)) {
                captured.element = false
            } else if (!textureView.isAvailable) {
                captured.element = false
            } else if (!frameReady) {
                // Nothing new has been rendered yet, so captured stays false
            } else {
                // getBitmap fills targetBitmap in place, and a non-null result counts as captured.
                captured.element = textureView.getBitmap(targetBitmap) != null
            }
        } catch (ignored: Exception) {
            captured.element = false
        } finally {
            // Posting from finally means the hand-off happens even after an exception, in which
            // case captured is false.
            handler.post(
                CaptureDispatchRunnable(
                    captured, capture, requestId, targetBitmap, geometry, thread
                )
            )
        }
    }
}
