/*
 * Checks NativePlayerOwner: the handshake asks stages in order and stops at the first failure or
 * stop, DiagnosticsTracker reports its counts per second, and a closed owner answers defaults. An
 * owner closed from its capture timer's callback must still let that thread end.
 */
package co.brivoria.surge.player

import co.brivoria.surge.diagnostics.DiagnosticsTracker
import co.brivoria.surge.diagnostics.SurgeDiagnosticsDelegate
import co.brivoria.surge.testing.recorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import unnamed.MultiRunnable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class NativePlayerOwnerTest {
    private val owner = NativePlayerOwner()
    private val stages = mutableListOf<Int>()

    /** Runs the handshake, answering each stage from [answer] on another thread. */
    private fun handshake(generation: Long, audio: Boolean, answer: (Int) -> Boolean): Boolean {
        // Records each stage and answers on a new thread, then answers false again, which must be
        // ignored; finished holds the handshake's result.
        val finished = CompletableFuture<Boolean>()
        owner.start(generation, audio, { stage, complete ->
            stages += stage
            Thread { complete(answer(stage)); complete(false) }.start()
        }, { finished.complete(it) })
        return finished.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun handshakeAsksEachStageInTurnAndStopsAtTheFirstFailure() {
        val generation = owner.begin(0, 0)
        assertEquals(true, handshake(generation, audio = false) { true })
        // Without audio, stages 0, 1 and 3 are asked; stage 2 is asked only with audio.
        assertEquals(listOf(0, 1, 3), stages)

        stages.clear()
        assertEquals(false, handshake(generation, audio = true) { it != 2 })
        // With audio and stage 2 failing, the handshake ends there with false.
        assertEquals(listOf(0, 1, 2), stages)

        stages.clear()
        assertEquals(false, handshake(generation, audio = true) { owner.stop(); true })
        // Stopping during stage 0 ends the handshake with false after that stage.
        assertEquals(listOf(0), stages)
        // The stopped generation asks no stage at all, so the list keeps only the earlier 0.
        assertEquals(false, handshake(generation, audio = false) { true })
        assertEquals(listOf(0), stages)
    }

    @Test
    fun trackerReportsRecordedFramesAndBitsPerSecond() {
        val calls = mutableListOf<String>()
        val tracker = DiagnosticsTracker(owner, recorder<SurgeDiagnosticsDelegate>(calls), intervalMs = 500)
        // Before any frame is recorded, sampling reports nothing.
        MultiRunnable(tracker, 5).run()
        assertEquals(emptyList<String>(), calls)
        repeat(3) { owner.recordFrame(8000) }
        // The first sample reports 6 fps and 48000 bps for three 8000-bit frames over 500 ms; the
        // second reports zeros, since the counts were taken.
        MultiRunnable(tracker, 5).run()
        MultiRunnable(tracker, 5).run()
        assertEquals(
            listOf(
                "rtspPlayerDidObservePlaybackFrameRate(6)", "rtspPlayerDidObservePlaybackBitrate(48000)",
                "rtspPlayerDidObservePlaybackFrameRate(0)", "rtspPlayerDidObservePlaybackBitrate(0)"
            ),
            calls
        )
    }

    @Test
    fun closedOwnerAnswersItsMissingValues() {
        val events = mutableListOf<PlaybackEvent>()
        owner.receiver = { events += it }
        val generation = owner.begin(0, 0)
        val capture = CompletableFuture<Int>()
        // The callback yields the byte count, or the width when bytes are null, so a capture
        // closed unanswered gives 0.
        owner.captureRequest(generation, 60_000) { bytes, width, _ -> capture.complete(bytes?.size ?: width) }
        owner.recordFrame(10)
        owner.close()
        // close is called twice, and the second call must have no effect.
        owner.close()
        assertEquals(0, capture.get(10, TimeUnit.SECONDS))
        // A closed owner answers 0 or false for generation, currency, diagnostics and capture
        // control.
        assertEquals(0L, owner.begin(0, 0))
        assertEquals(0L, owner.generation())
        assertFalse(owner.isCurrent(generation))
        assertFalse(owner.hasDiagnostics())
        assertEquals(0L, owner.captureControl(8))
        owner.send(PlaybackEvent(generation, 2))
        // The only event received has kind 5; the kind 2 event sent after close is dropped.
        assertEquals(listOf(5), events.map { it.kind })
        val late = CompletableFuture<ByteArray?>()
        owner.captureRequest(generation, 100) { bytes, _, _ -> late.complete(bytes) }
        // A request on a closed owner resolves with null before the call returns, so getNow sees
        // null and not its default.
        assertEquals(null, late.getNow(byteArrayOf()))
        // A handshake on a closed owner fails without asking any stage.
        assertEquals(false, handshake(generation, audio = false) { true })
        assertEquals(emptyList<Int>(), stages)
    }

    @Test
    fun ownerClosedByItsCaptureTimerIsFreedOnlyAfterTheTimerIsDone() {
        val timer = CompletableFuture<Thread>()
        // A 1 ms interval lets the timer fire, and its callback closes the owner from the timer
        // thread.
        owner.captureRequest(owner.begin(0, 0), 1) { _, _, _ ->
            owner.close()
            timer.complete(Thread.currentThread())
        }
        val thread = timer.get(10, TimeUnit.SECONDS)
        thread.join(10_000)
        // The timer thread must finish even though the owner was closed from within it.
        assertFalse(thread.isAlive)
    }
}
