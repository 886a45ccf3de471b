/*
 * Publishes playback events to listener, delegating to a NativePlayerOwner when one is given and
 * otherwise tracking state in Kotlin. Begin and stop each bump the generation, and send drops
 * stale generations, repeated kind 2 events and anything after a kind 3 until the next begin.
 * Frames are invalidated on each generation change and failure.
 */
package co.brivoria.surge.player

import unnamed.SwitchedFunction0

internal class PlaybackEventSource(
    val nativeOwner: NativePlayerOwner?,
    private val invalidateFrames: SwitchedFunction0
) {
    private var active = false
    private var firstFrame = false
    private var generation = 0L

    @Volatile
    var listener: PlaybackListener? = null

    init {
        // Native events arrive through handleNativeEvent, which invalidates frames for kinds 0, 3,
        // 4 and 5.
        nativeOwner?.receiver = ::handleNativeEvent
    }

    fun begin(transport: Int, reason: Int): Long {
        nativeOwner?.let { return it.begin(transport, reason) }
        val event = synchronized(this) {
            active = true
            firstFrame = false
            generation += 1
            // Example: reason -1 gives kind 0 with transportReason 0, while reason 2 gives kind 5
            // with transportReason 2.
            PlaybackEvent(
                generation,
                if (reason < 0) 0 else 5,
                transport = transport,
                transportReason = if (reason < 0) 0 else reason
            )
        }
        invalidateFrames()
        listener?.onPlaybackEvent(event)
        return event.generation
    }

    @Synchronized
    fun generation() = nativeOwner?.generation() ?: generation

    @Synchronized
    fun isCurrent(value: Long) = nativeOwner?.isCurrent(value)
        ?: (active && value == generation)

    fun send(event: PlaybackEvent) {
        nativeOwner?.let { return it.send(event) }
        synchronized(this) {
            // Events from an old generation or after stop or failure are dropped, e.g. generation
            // 3 once begin has moved to 4.
            if (!active || event.generation != generation) return
            if (
                event.kind == 2 &&
                firstFrame
            ) {
                return
            }
            if (event.kind == 2) firstFrame = true
            if (event.kind == 3) active = false
        }
        if (event.kind == 3) invalidateFrames()
        listener?.onPlaybackEvent(event)
    }

    internal fun handleNativeEvent(event: PlaybackEvent) {
        if (event.kind in setOf(
                0,
                3,
                4,
                5
            )
        ) {
            invalidateFrames()
        }
        listener?.onPlaybackEvent(event)
    }

    fun stop() {
        nativeOwner?.let { return it.stop() }
        val event = synchronized(this) {
            active = false
            firstFrame = false
            generation += 1
            PlaybackEvent(generation, 4)
        }
        invalidateFrames()
        listener?.onPlaybackEvent(event)
    }
}
