/*
 * Checks FrameCapture with no owner on real frames: an offered bitmap comes back as opaque BGRA, a
 * texture frame is cropped by the format's crop keys, and a format or crop without usable size
 * yields null.
 */
package co.brivoria.surge.decoders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.os.Looper
import android.view.TextureView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FrameCaptureTest {
    /**
     * With a null owner, FrameCapture keeps its requests itself.
     */
    private val capture = FrameCapture(null)

    private class Frame(val bytes: ByteArray?, val width: Int, val height: Int)

    private fun request(generation: Long, intervalMs: Int = 60_000): CompletableFuture<Frame> {
        val result = CompletableFuture<Frame>()
        capture.request(generation, intervalMs) { bytes, width, height -> result.complete(Frame(bytes, width, height)) }
        return result
    }

    private fun CompletableFuture<Frame>.frame() = get(10, TimeUnit.SECONDS)

    /** A texture whose "rendered" frame paints pixel (x, y) as 0xFF000000 | x << 16 | y << 8 | 0x20. */
    private class RenderedTexture(context: Context) : TextureView(context) {
        // A real SurfaceTexture, with availability forced true, makes the view look ready for a
        // capture.
        private val texture = SurfaceTexture(false)
        override fun isAvailable() = true
        override fun getSurfaceTexture() = texture
        override fun getBitmap(bitmap: Bitmap): Bitmap {
            for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
                // For example, pixel (2, 1) is 0xFF020120, which arrives in BGRA as 0x20, 1, 2,
                // 0xFF.
                bitmap.setPixel(x, y, (0xFF shl 24) or (x shl 16) or (y shl 8) or 0x20)
            }
            return bitmap
        }
    }

    @Test
    fun offeredBitmapIsDeliveredAsOpaqueBgra() {
        val frame = request(4)
        val bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888)
        // The first pixel has alpha 0x80 and arrives as 0x20, 0x40, 0xFF, 0xFF: channels reversed
        // to BGRA and alpha forced to 0xFF.
        bitmap.setPixel(0, 0, 0x80FF4020.toInt())
        bitmap.setPixel(1, 0, 0xFF010203.toInt())
        // An offer for generation 3 is refused while the request is for 4, and the request stays
        // pending.
        assertFalse(capture.offerBitmap(bitmap, 3))
        assertTrue(capture.offerBitmap(bitmap, 4))
        val delivered = frame.frame()
        assertArrayEquals(byteArrayOf(0x20, 0x40, 0xFF.toByte(), 0xFF.toByte(), 3, 2, 1, 0xFF.toByte()), delivered.bytes)
        assertEquals(2, delivered.width)
        assertEquals(1, delivered.height)
        assertFalse(capture.hasPendingRequest)
    }

    @Test
    fun textureFrameIsCroppedByTheFormatsCropKeys() {
        // Crop right and bottom are inclusive: width 2-1+1 = 2, height 1-1+1 = 1, keeping pixels
        // (1, 1) and (2, 1) of the 4 by 3 frame.
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 4, 3).apply {
            setInteger("crop-left", 1)
            setInteger("crop-top", 1)
            setInteger("crop-right", 2)
            setInteger("crop-bottom", 1)
        }
        val frame = request(1)
        capture.outputAvailable(RenderedTexture(RuntimeEnvironment.getApplication()), format, 1, 0)
        // Runs the work outputAvailable queued on the main looper before the test waits for the
        // frame.
        shadowOf(Looper.getMainLooper()).idle()
        val delivered = frame.frame()
        assertEquals(2, delivered.width)
        assertEquals(1, delivered.height)
        assertArrayEquals(byteArrayOf(0x20, 1, 1, 0xFF.toByte(), 0x20, 1, 2, 0xFF.toByte()), delivered.bytes)
    }

    @Test
    fun textureWithoutSizeResolvesNull() {
        val frame = request(1)
        // A format without width and height gives no geometry, so the request resolves null.
        capture.outputAvailable(RenderedTexture(RuntimeEnvironment.getApplication()), MediaFormat(), 1, 0)
        assertNull(frame.frame().bytes)
    }

    @Test
    fun cropOutsideTheCodedFrameIsRejected() {
        // Arguments are coded width and height, then left, top, right, bottom: right 4 lies
        // outside width 4, and left 2 beyond right 1 is refused.
        assertNull(FrameCapture.visibleSize(4, 3, 0, 0, 4, 2))
        assertNull(FrameCapture.visibleSize(4, 3, 2, 0, 1, 2))
        // A full 32768 by 32768 crop is refused too; at 4 bytes per pixel it would need 2^32
        // bytes, more than any ByteArray holds.
        assertNull(FrameCapture.visibleSize(1 shl 15, 1 shl 15, 0, 0, (1 shl 15) - 1, (1 shl 15) - 1))
        // A crop covering the whole frame gives the coded size.
        assertEquals(4 to 3, FrameCapture.visibleSize(4, 3, 0, 0, 3, 2))
        val noSize = MediaFormat().apply { setInteger(MediaFormat.KEY_WIDTH, 0); setInteger(MediaFormat.KEY_HEIGHT, 2) }
        // A zero width gives no source geometry.
        assertNull(FrameCapture.sourceGeometryFrom(noSize))
    }
}
