/*
 * Wraps a native player handle: each call retains it under the lock, runs one external function
 * with that reference and releases it in finally, so close can zero the handle while calls are in
 * flight. Once closed, methods return a default such as 0 or false, while captureRequest and start
 * complete their callbacks with failure instead. Handshake carries start's hooks to native code,
 * and Completion returns each hook result once.
 */
package co.brivoria.surge.player

import co.brivoria.surge.client.RtspClient
import co.brivoria.surge.logging.LoggerFactory

class NativePlayerOwner : AutoCloseable {
    /**
     * Volatile so a receiver set or cleared by close is seen by the thread running event.
     */
    @Volatile
    var receiver: ((PlaybackEvent) -> Unit)? = null
    /**
     * 0 means no native object; the init check makes construction throw in that case, and close
     * later sets it back to 0.
     */
    private var handle: Long = create()

    init {
        check(handle != 0L) { "Cannot create native player owner" }
    }

    /**
     * Locked together with close's swap so no new reference is taken once close has zeroed the
     * handle; returns 0 after that.
     */
    @Synchronized
    private fun acquire() = if (handle != 0L) retain(handle) else 0L

    /**
     * Rebuilds a PlaybackEvent from flat fields and drops it when no receiver is set.
     */
    private fun event(
        generation: Long,
        kind: Int,
        category: Int,
        stage: Int,
        error: Int,
        status: Int,
        nativeError: Int,
        domain: String,
        reason: String,
        transport: Int,
        transportReason: Int
    ) {
        receiver?.invoke(
            PlaybackEvent(
                generation,
                kind,
                category,
                stage,
                error,
                status,
                nativeError,
                domain,
                reason,
                transport,
                transportReason
            )
        )
    }

    /**
     * The finally releases the reference even when action throws; missing is returned once closed,
     * e.g. generation() returns 0 and isCurrent false.
     */
    private fun <T> useOwner(missing: T, action: (Long) -> T): T {
        val owner = acquire()
        if (owner == 0L) return missing
        return try {
            action(owner)
        } finally {
            release(owner)
        }
    }

    fun begin(transport: Int, reason: Int): Long =
        useOwner(0L) { control(it, 0, transport, reason, 0) }

    fun captureControl(operation: Int, value: Long = 0): Long =
        useOwner(0L) { captureControl(it, operation, value) }

    fun captureFinish(
        id: Long,
        bytes: ByteArray?,
        width: Int,
        height: Int
    ) = useOwner(Unit) { captureFinish(it, id, bytes, width, height) }

    /**
     * A closed owner still answers the callback, with null and a 0 by 0 size, instead of returning
     * silently.
     */
    fun captureRequest(generation: Long, timeout: Int, callback: VideoFrameCallback) {
        val owner = acquire()
        if (owner == 0L) {
            callback.completed(null, 0, 0)
            return
        }
        try {
            captureRequest(owner, generation, timeout, callback)
        } finally {
            release(owner)
        }
    }

    /**
     * Swaps the handle to 0 under the lock, then sends control 4 and releases the owner's own
     * reference outside it; calls that already retained it keep it until their finally, and a
     * second close does nothing.
     */
    override fun close() {
        val owner: Long
        synchronized(this) {
            owner = handle
            handle = 0L
        }
        receiver = null
        if (owner != 0L) {
            control(owner, 4, 0, 0, 0)
            release(owner)
        }
    }

    fun generation() =
        useOwner(0L) { control(it, 2, 0, 0, 0) }

    fun hasDiagnostics() =
        useOwner(false) { diagnostics(it, 0, 0) != 0L }

    fun isCurrent(generation: Long) =
        useOwner(false) { control(it, 3, 0, 0, generation) == 1L }

    fun recordFrame(bits: Int) {
        useOwner(Unit) { diagnostics(it, 1, bits) }
    }

    fun send(event: PlaybackEvent) = useOwner(Unit) {
        send(
            it,
            event.generation,
            event.kind,
            event.category,
            event.stage,
            event.errorCode,
            event.rtspStatusCode,
            event.nativeErrorCode,
            event.nativeErrorDomain,
            event.reason,
            event.transport,
            event.transportReason
        )
    }

    /**
     * When closed, finished(false) runs at once; otherwise run and finished go to native start
     * wrapped in a Handshake.
     */
    fun start(
        generation: Long,
        audio: Boolean,
        run: (Int, (Boolean) -> Unit) -> Unit,
        finished: (Boolean) -> Unit,
        client: RtspClient? = null
    ) {
        val owner = acquire()
        if (owner == 0L) {
            finished(false)
            return
        }
        try {
            start(owner, generation, audio, Handshake(run, finished), client)
        } finally {
            release(owner)
        }
    }

    fun stop() {
        useOwner(Unit) { control(it, 1, 0, 0, 0) }
    }

    fun takeBits() = useOwner(0) { diagnostics(it, 3, 0).toInt() }

    fun takeFrames() = useOwner(0) { diagnostics(it, 2, 0).toInt() }

    private external fun captureControl(owner: Long, operation: Int, value: Long): Long
    private external fun captureFinish(owner: Long, id: Long, bytes: ByteArray?, width: Int, height: Int)
    private external fun captureRequest(
        owner: Long,
        generation: Long,
        timeout: Int,
        callback: VideoFrameCallback
    )

    private external fun control(
        owner: Long,
        operation: Int,
        transport: Int,
        reason: Int,
        generation: Long
    ): Long

    private external fun create(): Long

    private external fun diagnostics(owner: Long, operation: Int, bits: Int): Long

    private external fun release(owner: Long)
    private external fun retain(owner: Long): Long

    private external fun send(
        owner: Long,
        generation: Long,
        kind: Int,
        category: Int,
        stage: Int,
        error: Int,
        status: Int,
        nativeError: Int,
        domain: String,
        reason: String,
        transport: Int,
        transportReason: Int
    )

    private external fun start(
        owner: Long,
        generation: Long,
        audio: Boolean,
        handshake: Handshake,
        client: RtspClient?
    )

    /**
     * One-shot native token: the first complete swaps it to 0 under the lock and forwards it, so a
     * hook answering twice is ignored.
     */
    private class Completion(private var token: Long) {
        fun complete(success: Boolean) {
            val value: Long
            synchronized(this) {
                value = token
                token = 0L
            }
            if (value != 0L) completeNative(value, success)
        }
    }

    private class Handshake(
        val run: (Int, (Boolean) -> Unit) -> Unit,
        val finished: (Boolean) -> Unit
    ) {
        @Suppress("unused")
        fun finish(success: Boolean) = finished(success)

        /**
         * If the hook throws, the error is logged and the token completed with false, which does
         * nothing when the hook already completed it.
         */
        @Suppress("unused")
        fun request(stage: Int, token: Long) {
            val completion = Completion(token)
            try {
                run(stage) { completion.complete(it) }
            } catch (error: Throwable) {
                LoggerFactory.getLogger(NativePlayerOwner::class.java)
                    .error("Player handshake hook failed", error)
                completion.complete(false)
            }
        }
    }

    companion object {
        init {
            // Loads the surge library when the class is initialised, before any external function
            // runs.
            System.loadLibrary("surge")
        }

        @JvmStatic
        private external fun completeNative(token: Long, success: Boolean)
    }
}
