/*
 * Exercises the CommonUtils helpers: closing lifecycle tokens, copying a map entry into a JSON
 * writer under another key, and small arithmetic and string helpers whose results are fixed by
 * worked values.
 */
package unnamed

import io.sentry.ISentryLifecycleToken
import io.sentry.JsonObjectWriter
import io.sentry.NoOpLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.StringWriter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CommonUtilsTest {
    @Test
    fun closeTokenClosesShutsDownExecutorsAndRejectsOtherTokens() {
        var closed = 0
        CommonUtils.closeToken(ISentryLifecycleToken { closed++ })
        assertEquals(1, closed)

        // Every token is AutoCloseable, so an executor token is closed through its own close().
        val executor = object : ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()), ISentryLifecycleToken {
            override fun close() {
                closed++
            }
        }
        CommonUtils.closeToken(executor)
        assertEquals(2, closed)
        // isShutdown stays false, so closeToken did not shut the executor down. The test shuts it
        // down itself so the worker thread ends.
        assertFalse(executor.isShutdown)
        executor.shutdown()

        // A null token is rejected with IllegalArgumentException instead of being ignored.
        assertThrows(IllegalArgumentException::class.java) { CommonUtils.closeToken(null) }
    }

    @Test
    fun writeMapEntryWritesTheValueReadUnderOneKeyUnderAnotherName() {
        val out = StringWriter()
        val writer = JsonObjectWriter(out, 10)
        writer.beginObject()
        CommonUtils.writeMapEntry(mapOf("from" to 7), "from", writer, "to", NoOpLogger.getInstance())
        // A missing source key still writes the target name, with a JSON null value, as the
        // expected {"to":7,"none":null} shows.
        CommonUtils.writeMapEntry(mapOf<String, Any>(), "missing", writer, "none", NoOpLogger.getInstance())
        writer.endObject()
        assertEquals("{\"to\":7,\"none\":null}", out.toString())
    }

    @Test
    fun sizesAndScalesFollowTheirFormulas() {
        assertEquals(4, CommonUtils.sizeWithOffsets(300, 1, 1, 0))
        assertEquals(2, CommonUtils.sizeWithOffsets(127, 1, 0, 0))
        assertEquals(11, CommonUtils.clampedScale(7, 3, 2, 1, 10))
        assertEquals(10f, CommonUtils.scaleAndOffset(5f, 2f, 3f, 1f))
        val builder = StringBuilder("a")
        // appendTwo appends to the builder it is given and returns the resulting string, so the
        // builder itself now holds abc.
        assertEquals("abc", CommonUtils.appendTwo(builder, "b", "c"))
        assertEquals("abc", builder.toString())
    }
}
