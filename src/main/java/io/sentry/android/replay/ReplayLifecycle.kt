/*
 * Encodes the replay lifecycle as allowed transitions from each current state: any state but
 * CLOSED can close, no state can move to itself, and CLOSED is terminal.
 */
package io.sentry.android.replay

/**
 * Returns whether moving from this state to [newState] is a valid lifecycle transition.
 */
internal fun ReplayLifecycleState.isAllowed(newState: ReplayLifecycleState): Boolean =
  when (this) {
    ReplayLifecycleState.INITIAL ->
      newState == ReplayLifecycleState.STARTED || newState == ReplayLifecycleState.CLOSED
    ReplayLifecycleState.STARTED ->
      newState == ReplayLifecycleState.PAUSED || newState == ReplayLifecycleState.STOPPED ||
        newState == ReplayLifecycleState.CLOSED
    // RESUMED allows the same targets as STARTED, so a resumed replay can pause again.
    ReplayLifecycleState.RESUMED ->
      newState == ReplayLifecycleState.PAUSED || newState == ReplayLifecycleState.STOPPED ||
        newState == ReplayLifecycleState.CLOSED
    ReplayLifecycleState.PAUSED ->
      newState == ReplayLifecycleState.RESUMED || newState == ReplayLifecycleState.STOPPED ||
        newState == ReplayLifecycleState.CLOSED
    // A stopped replay can restart but never pause or resume.
    ReplayLifecycleState.STOPPED ->
      newState == ReplayLifecycleState.STARTED || newState == ReplayLifecycleState.CLOSED
    ReplayLifecycleState.CLOSED -> false
  }
