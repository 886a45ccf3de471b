package io.sentry.android.replay

import io.sentry.protocol.SdkVersion

/**
 * Release, environment, distribution and SDK version attached to a recording.
 */
data class RecordingMetadata(
    val release: String?,
    val environment: String?,
    val dist: String?,
    val sdkVersion: SdkVersion?
)
