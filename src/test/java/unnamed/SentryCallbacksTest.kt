/*
 * JVM tests for dispatchers that pick one action by the byte mode given to their constructor and
 * serve as Sentry hint consumers, scope callbacks, logging fallbacks or predicates. Hint tests run
 * SentryDispatcher through HintUtils.runIfHasType on a fake hint that records the calls it
 * receives. Scope tests run dispatchers against one Scope and read back its replay id, propagation
 * context and transaction.
 */
package unnamed

import io.sentry.Hint
import io.sentry.ILogger
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.hints.Retryable
import io.sentry.hints.SubmissionResult
import io.sentry.protocol.SentryId
import io.sentry.util.HintUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SentryCallbacksTest {
    /**
     * Implements both hint types so that either type check can match; a null field tells a call
     * that never happened apart from an explicit false.
     */
    private class RetryHint(var retry: Boolean? = null, var result: Boolean? = null) : Retryable, SubmissionResult {
        override fun isRetry() = retry == true
        override fun setRetry(retry: Boolean) {
            this.retry = retry
        }

        override fun isSuccess() = result == true
        override fun setResult(success: Boolean) {
            result = success
        }
    }

    private val scope = Scope(SentryOptions())

    @Suppress("UNCHECKED_CAST")
    private fun runOnHint(mode: Int, hint: Hint) {
        // Modes 5 and 9 are matched as SubmissionResult and all others as Retryable; the same
        // dispatcher is both the typed consumer and the fallback.
        val type = (if (mode == 5 || mode == 9) SubmissionResult::class.java else Retryable::class.java) as Class<Any>
        val dispatcher = SentryDispatcher(mode.toByte())
        HintUtils.runIfHasType(hint, type, dispatcher as HintUtils.SentryConsumer<Any>, dispatcher)
    }

    @Test
    fun hintModesMarkRetryAndResult() {
        val hints = (5..10).associateWith { RetryHint() }
        hints.forEach { (mode, hint) -> runOnHint(mode, HintUtils.createWithTypeCheckHint(hint)) }
        // associateWith keeps insertion order, so index 0 is mode 5. Modes 6 to 8 set retry to
        // true and mode 10 sets it to false, while modes 5 and 9 only record a failed result.
        assertEquals(listOf(null, true, true, true, null, false), hints.values.map { it.retry })
        assertEquals(listOf(false, null, null, null, false, null), hints.values.map { it.result })
        // Mode 4 is matched as Retryable yet leaves retry unset.
        val untouched = RetryHint().also { runOnHint(4, HintUtils.createWithTypeCheckHint(it)) }
        assertNull(untouched.retry)
        // A plain Hint holds no typed hint, so runIfHasType takes the fallback; the test passes as
        // long as nothing throws.
        runOnHint(6, Hint())
    }

    @Test
    fun scopeModesResetTheReplayOrThePropagationContext() {
        scope.replayId = SentryId()
        // Mode 3 is expected to reset a freshly set replay id to SentryId.EMPTY_ID.
        SentryDispatcher(3.toByte()).run(scope)
        assertEquals(SentryId.EMPTY_ID, scope.replayId)

        val before = scope.propagationContext.traceId
        SentryDispatcher(0.toByte()).run(scope)
        assertNotEquals(before, scope.propagationContext.traceId)
    }

    @Test
    fun taggedScopeKindsStoreTheTransactionOrApplyTheirContext() {
        val transactions = arrayOfNulls<ITransaction>(1)
        // Mode 11 with a one-slot array stores the scope's transaction into slot 0.
        TaggedDispatcher(transactions, 11.toByte()).run(scope)
        assertSame(scope.transaction, transactions[0])

        val context = PropagationContext()
        // Mode 0 with a PropagationContext puts that exact instance on the scope, which assertSame
        // checks by identity.
        TaggedDispatcher(context, 0.toByte()).run(scope)
        assertSame(context, scope.propagationContext)
    }

    @Test
    fun taggedFallbackLogsTheMismatchOrFeedsItsConsumer() {
        val logged = mutableListOf<String>()
        val logger = object : ILogger {
            override fun log(level: SentryLevel, message: String, vararg args: Any?) {
                // Only this overload records, and it formats the message with its arguments so the
                // assertions see the final text.
                logged += message.format(*args)
            }

            override fun log(level: SentryLevel, message: String, throwable: Throwable?) {}
            override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {}
            override fun isEnabled(level: SentryLevel?) = true
        }
        // Mode 12 with a logger reports the type mismatch once, naming the requested class by its
        // canonical name.
        TaggedDispatcher(logger, 12.toByte()).accept("hint", Retryable::class.java)
        assertEquals(1, logged.size)
        assertTrue(logged[0].contains(Retryable::class.java.canonicalName))

        val seen = mutableListOf<Any?>()
        TaggedDispatcher(HintUtils.SentryNullableConsumer<Any?> { seen += it }, 0.toByte()).accept("hint", String::class.java)
        assertEquals(listOf("hint"), seen)
        // With "a" held, test("b") is expected to be false; with the checker held, test(null) is
        // true, as the checker's own test(null) is.
        assertFalse(TaggedDispatcher("a", 6.toByte()).test("b"))
        assertTrue(TaggedDispatcher(GainmapWorkaroundChecker(), 0.toByte()).test(null))
    }
}
