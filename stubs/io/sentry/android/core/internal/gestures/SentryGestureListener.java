// Stand-in for Sentry Android's SentryGestureListener (an AAR).
package io.sentry.android.core.internal.gestures;

import io.sentry.ITransaction;

public final class SentryGestureListener {
    public ITransaction activeTransaction;
}
