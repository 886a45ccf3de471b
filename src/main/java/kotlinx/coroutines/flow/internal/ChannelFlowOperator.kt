package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.a
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements
import unnamed.FoldFunction

/**
 * The internal operator that operates on a [flow] by changing its [context] and [capacity].
 *
 * @suppress **This an internal API and should not be used from general code.**
 */
@Suppress("EXPOSED_SUPER_CLASS")
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * The fast path applies only when capacity is OPTIONAL_CHANNEL and the interceptor stays the
     * same. Any other case falls through to the channel-based collect in the base class.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when no channel is needed
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // combine the collector's context with this flow's context
            val newContext = if (!(context.fold<Any?>(false, FoldFunction(2)) as Boolean))
                // Plain addition lets elements of this flow's context replace same-key elements of
                // the collector's context.
                collectContext + context
            else
                a(collectContext, context, false)
            // The context is unchanged, so collect directly in the caller without switching or a
            // channel.
            if (newContext == collectContext)
                return flowCollect(collector)

            val interceptorKey = ContinuationInterceptor
            // The interceptor is unchanged, so no dispatch is needed. Collect undispatched within
            // newContext.
            if (newContext[interceptorKey] == collectContext[interceptorKey]) {
                // A SendingCollector is passed as is. Any other collector is wrapped together with
                // collectContext.
                val safeCollector: FlowCollector<T> = if (collector !is SendingCollector<*>) UndispatchedContextCollector(collector, collectContext) else collector
                return withContextUndispatched(newContext, safeCollector, threadContextElements(newContext)) { flowCollect(it) }
            }
        }

        // slow path with channel
        return super.collect(collector)
    }

    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * On the channel path, upstream values are sent into the producer scope.
     */
    protected override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    override fun toString(): String = "$flow -> ${super.toString()}"
}
