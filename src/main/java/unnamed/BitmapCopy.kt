/*
 * Runs one bitmap-to-BGRA copy for a FrameCapture request and always delivers a result for that
 * request id.
 */
package unnamed

import android.graphics.Bitmap
import co.brivoria.surge.decoders.FrameCapture

/**
 * Copies a whole CPU bitmap to BGRA on its own thread while request [id] is current, ends the
 * copy, then delivers.
 */
class BitmapCopy(
    val bitmap: Bitmap,
    val capture: FrameCapture,
    val id: Long,
) : Runnable {
    override fun run() {
        var pixels: ByteArray? = null
        try {
            // A request cancelled or replaced before this thread ran skips the copy and is
            // delivered null.
            if (capture.isCurrent(id)) {
                pixels = FrameCapture.extractPixels(bitmap, null)
            }
        } catch (e: Exception) {
            // A failed extraction becomes a null delivery instead of an exception on the copy
            // thread.
            pixels = null
        } finally {
            // In finally, so the copy is ended before delivery even when extraction throws.
            capture.endCopy(id)
        }
        // Without pixels, width and height are 0, as for a cancelled capture.
        capture.deliverFrame(id, pixels, pixels?.let { bitmap.width } ?: 0, pixels?.let { bitmap.height } ?: 0)
    }
}
