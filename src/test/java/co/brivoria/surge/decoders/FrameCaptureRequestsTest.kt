/*
 * Checks FrameCapture's request cycle, once with its own bookkeeping and once through a
 * NativePlayerOwner: request, arming by generation, beginCopy, endCopy and deliverFrame. Busy,
 * zero-interval, timed-out and cancelled requests must resolve with null, and stale ids must be
 * ignored.
 */
package co.brivoria.surge.decoders

import co.brivoria.surge.player.NativePlayerOwner
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.Parameterized
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Capture requests as FrameCapture keeps them itself, and through a native player owner. */
@RunWith(Parameterized::class)
class FrameCaptureRequestsTest(native: Boolean) {
    companion object {
        @JvmStatic
        @Parameterized.Parameters(name = "native owner {0}")
        fun owners() = listOf(false, true)
    }

    /**
     * The parameter chooses between a native owner and none.
     */
    private val owner = if (native) NativePlayerOwner() else null
    private val capture = FrameCapture(owner)

    @After
    fun close() {
        // Closes the native owner after each test; a null owner has nothing to close.
        owner?.close()
    }

    private class Frame(val bytes: ByteArray?, val width: Int, val height: Int)

    /**
     * Wraps the callback in a future; the 60-second default keeps requests from timing out during
     * a test.
     */
    private fun request(generation: Long, intervalMs: Int = 60_000) = CompletableFuture<Frame>().also { result ->
        capture.request(generation, intervalMs) { bytes, width, height -> result.complete(Frame(bytes, width, height)) }
    }

    private fun CompletableFuture<Frame>.frame() = get(10, TimeUnit.SECONDS)

    @Test
    fun armedCopyDeliversItsFrameOnce() {
        val frame = request(5)
        assertTrue(capture.hasPendingRequest)
        // Arming needs the request's generation and works once: 4 gives null, 5 gives an id, a
        // second 5 gives null.
        assertNull(capture.armRequest(4))
        val id = capture.armRequest(5)!!
        assertNull(capture.armRequest(5))
        assertTrue(capture.beginCopy(id))
        // beginCopy succeeds once per id.
        assertFalse(capture.beginCopy(id))
        // A second request while one is outstanding resolves null at once.
        assertTrue(request(5).frame().bytes == null)
        capture.endCopy(id)
        capture.deliverFrame(id, byteArrayOf(1, 2, 3, 4), 1, 1)
        // Only the first delivery for an id counts; the second bytes are dropped.
        capture.deliverFrame(id, byteArrayOf(9, 9, 9, 9), 1, 1)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), frame.frame().bytes)
        assertFalse(capture.hasPendingRequest)
        // Delivery clears the request and retires its id.
        assertFalse(capture.isCurrent(id))
    }
    @Test
    fun busyOrNonPositiveRequestsResolveNullAtOnce() {
        val first = request(1)
        val busy = request(1)
        // The zero-interval request uses a separate capture, and in native mode a separate owner,
        // so the pending first request cannot make it busy.
        val idleOwner = owner?.let { NativePlayerOwner() }
        val zero = FrameCapture(idleOwner).let { other ->
            CompletableFuture<Frame>().also { f -> other.request(1, 0) { b, w, h -> f.complete(Frame(b, w, h)) } }
        }
        idleOwner?.close()
        // Both resolved before the call returned, while the first request stays pending.
        assertTrue(busy.isDone && busy.get().bytes == null)
        assertTrue(zero.isDone && zero.get().bytes == null)
        assertFalse(first.isDone)
    }

    @Test
    fun timeoutAndCancelResolveNullAndStaleIdsAreIgnored() {
        // A 20 ms interval expires with no frame and resolves null.
        val timedOut = request(1, intervalMs = 20)
        assertNull(timedOut.frame().bytes)

        val cancelled = request(2)
        val id = capture.armRequest(2)!!
        // Cancel resolves an armed request with null bytes and width 0.
        capture.cancel()
        assertNull(cancelled.frame().bytes)
        assertEquals(0, cancelled.get().width)

        val next = request(2)
        // The old id matches no request, even a new one of the same generation, so delivery does
        // nothing.
        capture.deliverFrame(id, byteArrayOf(1, 2, 3, 4), 1, 1)
        assertFalse(next.isDone)
        assertFalse(capture.isCurrent(id))
    }

}
