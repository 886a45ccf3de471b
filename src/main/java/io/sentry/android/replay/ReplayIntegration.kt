package io.sentry.android.replay
