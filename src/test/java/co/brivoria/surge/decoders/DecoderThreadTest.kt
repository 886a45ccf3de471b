/*
 * Checks DecoderThread: the thread starts on first post and runs jobs in order, frame posts are
 * refused beyond sixteen pending, releaseOnce releases once but completes every callback, and quit
 * stops new jobs.
 */
package co.brivoria.surge.decoders

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DecoderThreadTest {
    private val decoder = DecoderThread("Test")
    private val log = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Posts a marker job and waits for it; jobs run in order, so every earlier job has finished
     * when it does.
     */
    private fun drain() {
        val done = CountDownLatch(1)
        assertTrue(decoder.post { done.countDown() })
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun postRunsJobsOnTheDecodeThreadInOrder() {
        // The thread is not started until something is posted.
        assertFalse(decoder.isStarted)
        decoder.post { log += Thread.currentThread().name }
        decoder.post { log += "second" }
        drain()
        assertTrue(decoder.isStarted)
        // The decode thread's name is the given name plus a suffix after a dash.
        assertTrue(log[0].startsWith("Test-"))
        assertEquals("second", log[1])
    }

    @Test
    fun postFrameDropsBeyondSixteenPendingFramesUntilTheQueueDrains() {
        val gate = CountDownLatch(1)
        // Blocks the decode thread so that posted frames stay pending.
        decoder.post { gate.await() }
        val accepted = (1..17).map { n -> decoder.postFrame { log += "frame$n" } }
        // Sixteen frames are accepted and the seventeenth is refused with false.
        assertEquals(List(16) { true } + false, accepted)
        gate.countDown()
        drain()
        assertEquals(16, log.size)
        // Once the queue drains, frames are accepted again.
        assertTrue(decoder.postFrame { log += "after" })
        drain()
        assertEquals("after", log.last())
    }

    @Test
    fun releaseRunsOnceAndLaterCallbacksStillComplete() {
        // On a never-started thread, release runs inline once, and both callbacks complete at
        // once, in order.
        decoder.releaseOnce({ log += "release" }, { log += "first done" })
        decoder.releaseOnce({ log += "release again" }, { log += "second done" })
        assertEquals(listOf("release", "first done", "second done"), log)

        val started = DecoderThread("Started")
        val done = CountDownLatch(2)
        // The empty post starts the thread, so release then runs on it, named Started- plus a
        // suffix.
        started.post { }
        started.releaseOnce({ log += "threaded release:" + Thread.currentThread().name }, { done.countDown() })
        // A throwing callback must not stop later ones: the latch reaches zero only if the third
        // callback still runs.
        started.releaseOnce({ log += "never" }, { throw IllegalStateException("callback fails") })
        started.releaseOnce({ log += "never" }, { done.countDown() })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(log.last().startsWith("threaded release:Started-"))
    }

    @Test
    fun quitStopsAcceptingJobsAndReleaseThenRunsInline() {
        assertTrue(decoder.post { })
        drain()
        // After quit and join, post returns false and releaseOnce runs release and callback
        // inline.
        decoder.quit()
        decoder.thread.join(10_000)
        assertFalse(decoder.post { })
        decoder.releaseOnce({ log += "inline release" }, { log += "done" })
        assertEquals(listOf("inline release", "done"), log)
    }
}
