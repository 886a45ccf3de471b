/*
 * A Future that is already finished with Unit: get returns at once without blocking, and cancel
 * never succeeds.
 */
package io.sentry.android.replay.util

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal object CompletedFuture : Future<Unit> {
  override fun cancel(mayInterruptIfRunning: Boolean) = false

  override fun isCancelled() = false

  override fun isDone() = true

  override fun get() = Unit

  override fun get(timeout: Long, unit: TimeUnit) = Unit
}
