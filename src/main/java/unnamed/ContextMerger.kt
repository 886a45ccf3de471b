package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CopyableThreadContextElement

/**
 * Adds the next [element] to the accumulated context. A [CopyableThreadContextElement] whose key is also
 * in [contextRef] is merged via [CopyableThreadContextElement.mergeForChild] and removed from [contextRef];
 * otherwise it is copied when [copyChildren] is set.
 */
internal class ContextMerger(
    private val contextRef: Ref.ObjectRef<CoroutineContext>,
    private val copyChildren: Boolean
) : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        // A non-copyable element is added as is and replaces any same-key element in acc.
        if (element !is CopyableThreadContextElement<*>) {
            return acc.plus(element)
        }
        val original = contextRef.element
        val originalElement = original[element.key]
        if (originalElement == null) {
            // Without copyChildren, the same element instance is shared with the child.
            val copiedElement = if (copyChildren) element.copyForChild() else element
            return acc.plus(copiedElement)
        }
        // Removing the key leaves only unmerged elements in contextRef, so each original element
        // is merged at most once.
        contextRef.element = original.minusKey(element.key)
        return acc.plus(
            @Suppress("UNCHECKED_CAST")
            (element as CopyableThreadContextElement<Any>).mergeForChild(originalElement)
        )
    }
}
