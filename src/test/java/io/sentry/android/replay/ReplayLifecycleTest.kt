/*
 * Fixes which ReplayLifecycleState transitions isAllowed accepts by collecting every target each
 * state allows. It also checks that CompletedFuture behaves as a future that has already finished.
 */
package io.sentry.android.replay

import io.sentry.android.replay.ReplayLifecycleState.CLOSED
import io.sentry.android.replay.ReplayLifecycleState.INITIAL
import io.sentry.android.replay.ReplayLifecycleState.PAUSED
import io.sentry.android.replay.ReplayLifecycleState.RESUMED
import io.sentry.android.replay.ReplayLifecycleState.STARTED
import io.sentry.android.replay.ReplayLifecycleState.STOPPED
import io.sentry.android.replay.util.CompletedFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class ReplayLifecycleTest {
    private fun allowedFrom(state: ReplayLifecycleState) =
        ReplayLifecycleState.entries.filter { state.isAllowed(it) }.toSet()

    @Test
    fun transitionsFollowTheReplayLifecycle() {
        // STARTED and RESUMED allow the same targets, PAUSED can only go on through RESUMED, and
        // STOPPED can only start again. Every state except CLOSED may close, and CLOSED allows
        // nothing.
        assertEquals(setOf(STARTED, CLOSED), allowedFrom(INITIAL))
        assertEquals(setOf(PAUSED, STOPPED, CLOSED), allowedFrom(STARTED))
        assertEquals(setOf(PAUSED, STOPPED, CLOSED), allowedFrom(RESUMED))
        assertEquals(setOf(RESUMED, STOPPED, CLOSED), allowedFrom(PAUSED))
        assertEquals(setOf(STARTED, CLOSED), allowedFrom(STOPPED))
        assertEquals(emptySet<ReplayLifecycleState>(), allowedFrom(CLOSED))
    }

    @Test
    fun completedFutureIsDoneAndCannotBeCancelled() {
        assertTrue(CompletedFuture.isDone)
        // cancel returns false and leaves isCancelled false. get with a zero timeout returns Unit
        // at once instead of timing out.
        assertFalse(CompletedFuture.cancel(true))
        assertFalse(CompletedFuture.isCancelled)
        assertEquals(Unit, CompletedFuture.get(0, TimeUnit.MILLISECONDS))
    }
}
