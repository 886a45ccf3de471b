package co.brivoria.surge.decoders

import android.graphics.Bitmap
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.TextureView
import co.brivoria.surge.player.NativePlayerOwner
import co.brivoria.surge.player.VideoFrameCallback
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import unnamed.BitmapCopy
import unnamed.FrameCaptureRunnable

/**
 * Delivers one captured video frame per [request]. A request resolves with the frame's pixels once
 * [offerBitmap] or [outputAvailable] supplies a frame for its generation, or with null when its
 * interval elapses or on [cancel].
 *
 * When [owner] supports native capture, the request state lives in the owner and each operation
 * delegates to it ([NativePlayerOwner.captureControl], [NativePlayerOwner.captureRequest],
 * [NativePlayerOwner.captureFinish]). Otherwise the fields below hold that state, guarded by this
 * object's lock.
 */
class FrameCapture(owner: NativePlayerOwner?) {

    /**
     * Native capture is used only when the owner answers nonzero to probe code 8; otherwise this
     * object keeps the request state itself.
     */
    private val nativeOwner: NativePlayerOwner? =
        owner?.takeIf { it.captureControl(8) != 0L }

    private var generation: Long = 0
    private var callback: VideoFrameCallback? = null
    private var armed: Boolean = false
    /**
     * True from beginCopy until endCopy; while set, request resolves null at once and no other
     * copy can start.
     */
    private var copying: Boolean = false
    private var requestId: Long = 0
    /**
     * Volatile so hasPendingRequest can be read without the lock as a cheap early exit before
     * arming.
     */
    @Volatile
    private var pending: Boolean = false
    private var timer: Timer? = null
    private var drawWait: Triple<Long, Handler, Runnable>? = null

    /**
     * Arms the awaiting request for [generation] once and returns its id, or null when no
     * unarmed request of that generation is waiting.
     */
    fun armRequest(generation: Long): Long? {
        synchronized(this) {
            val owner = nativeOwner
            if (owner != null) {
                val id = owner.captureControl(1, generation)
                return if (id == 0L) null else id
            }
            // A request takes at most one frame: once armed, later frames of the same generation
            // are refused.
            if (callback == null || armed || copying) return null
            if (this.generation != generation) return null
            armed = true
            return requestId
        }
    }

    /**
     * Marks the copy for request [id] as started; false when [id] is stale, nothing awaits a
     * frame, or a copy is already running.
     */
    fun beginCopy(id: Long): Boolean {
        synchronized(this) {
            val owner = nativeOwner
            if (owner != null) return owner.captureControl(2, id) != 0L
            if (id != requestId || callback == null || copying) return false
            copying = true
            return true
        }
    }

    fun endCopy(id: Long) {
        val owner = nativeOwner
        if (owner != null) {
            owner.captureControl(4, id)
            return
        }
        synchronized(this) {
            copying = false
        }
    }

    /** Cancels the awaited request immediately, delivering null. */
    fun cancel() {
        val owner = nativeOwner
        if (owner != null) {
            owner.captureControl(5)
            return
        }
        // The callback is taken under the lock but completed after it is released, so the callback
        // may call request again.
        synchronized(this) {
            // Bumping the id makes the pending timer and any running copy stale, so their later
            // deliverFrame calls do nothing.
            requestId++
            takeCallback()
        }?.completed(null, 0, 0)
    }

    /** Delivers a finished frame exactly once, only to the current request. */
    fun deliverFrame(id: Long, pixels: ByteArray?, width: Int, height: Int) {
        val owner = nativeOwner
        if (owner != null) {
            owner.captureFinish(id, pixels, width, height)
            return
        }
        synchronized(this) {
            // A stale id leaves the current request untouched, so a late timer or copy cannot
            // resolve a newer request.
            if (id != requestId) return
            takeCallback()
        }?.completed(pixels, width, height)
    }

    /** Current and awaiting: the check a background draw/copy makes before its long work. */
    fun isCurrent(id: Long): Boolean {
        val owner = nativeOwner
        if (owner != null) return owner.captureControl(3, id) != 0L
        synchronized(this) { return id == requestId && callback != null }
    }

    /**
     * Starts a capture request that resolves within [intervalMs]. While another request or copy
     * is running, or for a non-positive interval, [callback] resolves null at once.
     */
    fun request(generation: Long, intervalMs: Int, callback: VideoFrameCallback) {
        val owner = nativeOwner
        if (owner != null) {
            owner.captureRequest(generation, intervalMs) { pixels, width, height ->
                notifyCompleted(this@FrameCapture, callback, pixels, width, height)
            }
            return
        }
        synchronized(this) {
            if (this.callback == null && !copying && intervalMs > 0) {
                this.generation = generation
                this.callback = callback
                armed = false
                pending = true
                val id = ++requestId
                // Daemon timer, one per request; takeCallback cancels it, so it never outlives its
                // request.
                val t = Timer("SurgeCaptureTimer", true)
                t.schedule(object : TimerTask() {
                    override fun run() {
                        deliverFrame(id, null, 0, 0)
                    }
                }, intervalMs.toLong())
                timer = t
                return
            }
        }
        // Occupied or non-positive interval: resolve null at once.
        callback.completed(null, 0, 0)
    }

    val hasPendingRequest: Boolean
        get() {
            val owner = nativeOwner
            if (owner != null) return owner.captureControl(0) != 0L
            return pending
        }

    /** Clears every piece of per-request state, cancelling both waits, and returns the callback. */
    fun takeCallback(): VideoFrameCallback? {
        // Callers must hold this object's lock; cancel and deliverFrame call this inside
        // synchronized.
        val callback = this.callback
        this.callback = null
        pending = false
        armed = false
        timer?.cancel()
        timer = null
        // Removes a poll that is still posted, so it cannot run for a resolved request.
        drawWait?.let { it.second.removeCallbacks(it.third) }
        drawWait = null
        return callback
    }

    /** Offers one CPU bitmap for delivery, true when it was handed off to the worker. */
    fun offerBitmap(bitmap: Bitmap, generation: Long): Boolean {
        if (!hasPendingRequest) return false
        val id = armRequest(generation) ?: return false
        if (!beginCopy(id)) return false
        try {
            Thread(BitmapCopy(bitmap, this, id), "SurgeCaptureCopy").start()
        } catch (e: Exception) {
            // The copy is ended before delivery so that a callback which starts a new request is
            // not refused as busy.
            endCopy(id)
            deliverFrame(id, null, 0, 0)
            return false
        }
        return true
    }

    /**
     * Waits on the main thread, polling in short steps while the request is current, until the
     * view's texture has reached [renderTimeNs]; the bitmap copy then moves to a worker thread.
     */
    fun outputAvailable(view: TextureView, format: MediaFormat?, generation: Long, renderTimeNs: Long) {
        if (!hasPendingRequest) return
        val id = armRequest(generation) ?: return
        val geometry = format?.let { sourceGeometryFrom(it) }
        if (geometry == null) {
            deliverFrame(id, null, 0, 0)
            return
        }
        val handler = Handler(Looper.getMainLooper())
        val ready = object : Runnable {
            override fun run() {
                // A stale request was already resolved elsewhere, so the poll stops without
                // delivering.
                if (!isCurrent(id)) return
                val surfaceTexture = view.surfaceTexture
                if (surfaceTexture == null || !view.isAvailable) {
                    deliverFrame(id, null, 0, 0)
                    return
                }
                val release = surfaceTexture.timestamp
                // Not yet rendered: poll again in 16 ms, for as long as the request stays current.
                if (release < renderTimeNs) {
                    synchronized(this@FrameCapture) {
                        // Checked and posted under one lock: a delivery between the two must
                        // not schedule a poll that nothing will cancel.
                        if (isCurrent(id)) {
                            handler.postDelayed(this, 16)
                        }
                    }
                    return
                }
                synchronized(this@FrameCapture) {
                    // The poll has finished, so completion has nothing left to remove.
                    drawWait = null
                }
                if (!beginCopy(id)) {
                    return
                }
                // Each copy gets its own thread, passed along so the copy can quit it when done.
                val thread = HandlerThread("SurgeCaptureCopy").apply { start() }
                val copyHandler = Handler(thread.looper)
                val target = Bitmap.createBitmap(geometry.codedWidth, geometry.codedHeight, Bitmap.Config.ARGB_8888)
                copyHandler.post(FrameCaptureRunnable(view, this@FrameCapture, id, target, copyHandler, renderTimeNs, geometry, thread))
            }
        }
        // drawWait is set under the lock with the post, so takeCallback can always remove a poll
        // that was posted.
        synchronized(this@FrameCapture) {
            if (!isCurrent(id)) {
                return
            }
            drawWait = Triple(id, handler, ready)
            handler.post(ready)
        }
    }

    companion object {
        internal fun sourceGeometryFrom(format: MediaFormat): SourceGeometry? {
            if (!format.containsKey(MediaFormat.KEY_WIDTH) || !format.containsKey(MediaFormat.KEY_HEIGHT)) {
                return null
            }
            val codedWidth = format.getInteger(MediaFormat.KEY_WIDTH)
            val codedHeight = format.getInteger(MediaFormat.KEY_HEIGHT)
            val left = if (format.containsKey("crop-left")) format.getInteger("crop-left") else 0
            val top = if (format.containsKey("crop-top")) format.getInteger("crop-top") else 0
            // Crop edges are inclusive; with no crop keys the whole coded frame is visible, e.g.
            // 1920x1080 gives right 1919, bottom 1079.
            val right = if (format.containsKey("crop-right")) format.getInteger("crop-right") else codedWidth - 1
            val bottom = if (format.containsKey("crop-bottom")) format.getInteger("crop-bottom") else codedHeight - 1
            // Rejects a coded size that is itself invalid, e.g. width 0 makes right -1, which is
            // less than left.
            if (visibleSize(codedWidth, codedHeight, 0, 0, codedWidth - 1, codedHeight - 1) == null) {
                return null
            }
            val size = visibleSize(codedWidth, codedHeight, left, top, right, bottom) ?: return null
            return SourceGeometry(codedWidth, codedHeight, left, top, size.first, size.second)
        }

        /**
         * Size of the inclusive crop rectangle, or null when it lies outside the coded frame or
         * holds too many pixels for a 4-byte-per-pixel buffer.
         */
        internal fun visibleSize(
            codedWidth: Int,
            codedHeight: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
        ): Pair<Int, Int>? {
            if (left < 0 || top < 0 || right < left || bottom < top
                || right >= codedWidth || bottom >= codedHeight
            ) {
                return null
            }
            val visibleWidth = right - left + 1
            val visibleHeight = bottom - top + 1
            val byteSize = visibleWidth.toLong() * visibleHeight
            // Caps the pixel count at Int.MAX_VALUE / 4 (536870911) so width * height * 4 fits an
            // Int; 1920x1080 needs 8294400 bytes.
            if (byteSize > Int.MAX_VALUE / 4) {
                return null
            }
            return visibleWidth to visibleHeight
        }

        /** The bitmap's packed ARGB pixels converted to opaque bytes in B, G, R, A order. */
        fun extractPixels(bitmap: Bitmap, geometry: SourceGeometry?): ByteArray {
            val left = geometry?.left ?: 0
            val top = geometry?.top ?: 0
            val width = geometry?.width ?: bitmap.width
            val height = geometry?.height ?: bitmap.height
            // Without geometry the bitmap size is unchecked; multiplyExact throws
            // ArithmeticException instead of wrapping.
            val pixels = ByteArray(Math.multiplyExact(Math.multiplyExact(width, height), 4))
            val row = IntArray(width)
            var index = 0
            for (y in 0 until height) {
                // Reads one row at a time, offset by the crop origin, so only width ints are held
                // besides the output.
                bitmap.getPixels(row, 0, width, left, top + y, width, 1)
                for (x in 0 until width) {
                    val argb = row[x]
                    // Packed 0x80FF4020 becomes bytes 0x20, 0x40, 0xFF, then 0xFF: the source
                    // alpha is always dropped.
                    pixels[index++] = argb.toByte() // B
                    pixels[index++] = (argb ushr 8).toByte() // G
                    pixels[index++] = (argb ushr 16).toByte() // R
                    pixels[index++] = 0xFF.toByte() // opaque A
                }
            }
            return pixels
        }

        /**
         * Runs on the background worker: copies the bitmap, recycles it once complete, ends the
         * copy, quits its thread, then resolves.
         */
        internal fun copyAndFinish(
            live: Ref.BooleanRef,
            capture: FrameCapture,
            id: Long,
            bitmap: Bitmap,
            geometry: SourceGeometry,
            thread: HandlerThread,
        ) {
            var pixels: ByteArray? = null
            try {
                // A stale request skips the long copy but still recycles the bitmap and quits the
                // thread.
                if (live.element && capture.isCurrent(id)) {
                    pixels = extractPixels(bitmap, geometry)
                }
            } catch (e: Exception) {
                pixels = null
            } finally {
                // Cleanup runs before delivery, so the callback sees no copy in progress and may
                // start a new request.
                bitmap.recycle()
                capture.endCopy(id)
                thread.quitSafely()
            }
            // Width and height are 0 whenever pixels are null, including after a failed
            // extraction.
            capture.deliverFrame(id, pixels, pixels?.let { geometry.width } ?: 0, pixels?.let { geometry.height } ?: 0)
        }

        /** Drops a draw wait whose request is no longer current, then completes [callback]. */
        internal fun notifyCompleted(
            capture: FrameCapture,
            callback: VideoFrameCallback,
            pixels: ByteArray?,
            width: Int,
            height: Int,
        ) {
            synchronized(capture) {
                val wait = capture.drawWait
                if (wait != null) {
                    val (id, handler, runnable) = wait
                    // Only a wait whose request is no longer current is dropped; a newer request
                    // keeps its poll.
                    if (!capture.isCurrent(id)) {
                        handler.removeCallbacks(runnable)
                        capture.drawWait = null
                    }
                }
            }
            // Called outside the lock so the callback can start a new request.
            callback.completed(pixels, width, height)
        }
    }

    data class SourceGeometry(
        val codedWidth: Int,
        val codedHeight: Int,
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
    )
}
