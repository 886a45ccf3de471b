package co.brivoria.surge.decoders

import android.os.Handler
import android.os.HandlerThread
import android.os.Process

import co.brivoria.surge.logging.LoggerFactory

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Cap on frame jobs queued but not yet run; postFrame drops beyond it.
 */
private const val MAX_PENDING_FRAMES = 16

private val instanceCount = AtomicInteger()
private val logger = LoggerFactory.getLogger(DecoderThread::class.java)

/**
 * A lazily started HandlerThread for decoder work, with a bounded queue for frame jobs and a
 * release that runs only once.
 */
open class DecoderThread(private val name: String = "SurgeDecoder") {
    private val releaseRequested = AtomicBoolean()
    private val pendingFrames = AtomicInteger()
    private val droppedFrames = AtomicInteger()

    @Volatile
    private var started = false

    open val isStarted: Boolean
        get() = started

    val thread: HandlerThread by lazy {
        // A process-wide counter makes each thread name distinct, e.g. SurgeDecoder-3.
        HandlerThread("$name-${instanceCount.incrementAndGet()}", Process.THREAD_PRIORITY_DISPLAY).also {
            it.start()
            // Only the lazy initializer sets started, so isStarted can be read without touching
            // thread and starting it.
            started = true
        }
    }

    /**
     * Null when the thread has no looper.
     */
    open val handler: Handler? by lazy {
        thread.looper?.let { Handler(it) }
    }

    /**
     * Posts a job to the decode thread, returning whether it was accepted. Returns false when there
     * is no handler.
     */
    open fun post(block: () -> Unit) = handler?.post(block) ?: false

    /**
     * Posts a frame job to the decode thread, returning whether it was accepted.
     *
     * While [MAX_PENDING_FRAMES] frame jobs are still queued, the job is dropped instead and false is
     * returned; the first drop and every hundredth one are logged.
     */
    fun postFrame(block: () -> Unit): Boolean {
        if (pendingFrames.get() >= MAX_PENDING_FRAMES) {
            val dropped = droppedFrames.incrementAndGet()
            if (dropped == 1 || dropped % 100 == 0) {
                logger.warn("$name is not draining; $dropped frame(s) dropped")
            }
            return false
        }
        // Counted before posting, so completeFrame's decrement can never run first and go below
        // zero.
        pendingFrames.incrementAndGet()
        val posted = post { completeFrame(block) }
        if (!posted) {
            // A rejected post never reaches completeFrame, so its slot is returned here.
            pendingFrames.decrementAndGet()
        }
        return posted
    }

    open fun quit() {
        // Touching thread before it started would create and start it only to quit it.
        if (isStarted) {
            thread.quitSafely()
        }
    }

    /**
     * Runs [release] exactly once: on the decode thread if it has started, otherwise inline.
     * [onReleased] runs after the release on the first call, and after the jobs already queued on
     * later calls.
     */
    fun releaseOnce(release: () -> Unit, onReleased: Runnable?) {
        // Only the first caller wins this swap and runs release; later callers only get their
        // callback run.
        if (!releaseRequested.compareAndSet(false, true)) {
            // Already released: run the callback behind whatever the decode thread still has queued.
            if (onReleased != null && (!isStarted || !post { runReleaseCallback(onReleased) })) {
                runReleaseCallback(onReleased)
            }
            return
        }

        if (!isStarted) {
            release()
            runReleaseCallback(onReleased)
            return
        }

        if (!post {
                release()
                runReleaseCallback(onReleased)
            }) {
            // Posting failed, so the thread has quit; release inline.
            logger.warn("$name is gone; releasing inline")
            release()
            runReleaseCallback(onReleased)
        }
    }

    companion object {
        /**
         * Runs a release's completion, logging anything it throws.
         */
        internal fun runReleaseCallback(onReleased: Runnable?) {
            try {
                onReleased?.run()
            } catch (e: Exception) {
                logger.error("Decoder release completion threw", e)
            }
        }
    }

    private fun completeFrame(block: () -> Unit) {
        // The slot is freed before block runs, so a slow block does not hold it.
        if (pendingFrames.decrementAndGet() == 0) {
            droppedFrames.set(0) // the queue has drained, so the drop count starts over
        }
        block()
    }
}
