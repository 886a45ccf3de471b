/*
 * Replay lifecycle states, from initial through started, resumed, paused, stopped and closed.
 */
package io.sentry.android.replay

internal enum class ReplayLifecycleState {
    INITIAL,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    CLOSED
}
