/*
 * Checks ContextMerger, which adds one element to a growing coroutine context while drawing on an
 * original context held in a Ref. It also checks the two handlers that pass a cancellation cause
 * or an undelivered element to a callback. Tag records in its name whether it was copied or
 * merged, so each result shows which path ran.
 */
package unnamed

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalCoroutinesApi::class)
class CoroutineHelpersTest {
    private class Tag(val name: String) : CopyableThreadContextElement<Unit> {
        companion object Key : CoroutineContext.Key<Tag>

        override val key get() = Key
        override fun updateThreadContext(context: CoroutineContext) {}
        override fun restoreThreadContext(context: CoroutineContext, oldState: Unit) {}
        override fun copyForChild() = Tag("$name-copy")
        override fun mergeForChild(overwritingElement: CoroutineContext.Element) =
            Tag("$name+${(overwritingElement as Tag).name}")
    }

    @Test
    fun contextMergerMergesEachOriginalCopyableOnceAndCopiesTheRest() {
        val original = Ref.ObjectRef<CoroutineContext>().apply { element = Tag("parent") + CoroutineName("old") }
        // With copyChildren set, the child Tag merges with the original's Tag into child+parent.
        // That Tag is then removed from the original so it is merged only once, while the
        // original's other elements stay.
        val merged = ContextMerger(original, copyChildren = true)(EmptyCoroutineContext, Tag("child"))
        assertEquals("child+parent", merged[Tag]!!.name)
        assertNull(original.element[Tag])
        assertEquals("old", original.element[CoroutineName]!!.name)

        // The original no longer holds a Tag, so another child Tag is only copied, giving
        // child-copy.
        assertEquals("child-copy", ContextMerger(original, true)(EmptyCoroutineContext, Tag("child"))[Tag]!!.name)
        val shared = Tag("shared")
        // Without copyChildren the element is added as the same object, uncopied.
        assertSame(shared, ContextMerger(original, false)(EmptyCoroutineContext, shared)[Tag])
        // Elements that are not copyable are simply added, so the later CoroutineName b replaces
        // a.
        val renamed = ContextMerger(original, true)(CoroutineName("a"), CoroutineName("b"))
        assertEquals("b", renamed[CoroutineName]!!.name)
    }

    @Test
    fun cancelAndUndeliveredHandlersPassOnlyWhatTheirCallbacksTake() {
        val seen = mutableListOf<Any?>()
        val cause = IllegalStateException("cancelled")
        // ContinuationCancelHandler passes only the cause and ignores the value and the context.
        // UndeliveredElementHandler passes only the element it was built with.
        assertEquals(Unit, ContinuationCancelHandler { t: Throwable? -> seen += t }.invoke(cause, "value", EmptyCoroutineContext))

        assertEquals(Unit, UndeliveredElementHandler("element") { e: Any? -> seen += e }.invoke(cause, "value", EmptyCoroutineContext))
        assertEquals(listOf(cause, "element"), seen)

        val handled = mutableListOf<Throwable>()
        val context = CoroutineExceptionHandler { _, error -> handled += error }
        // A throw from the callback is not rethrown. It reaches the context's
        // CoroutineExceptionHandler wrapped in another exception whose cause is the original.
        UndeliveredElementHandler("lost") { _: Any? -> throw IllegalArgumentException("boom") }.invoke(null, null, context)
        assertEquals("boom", handled.single().cause!!.message)
    }
}
