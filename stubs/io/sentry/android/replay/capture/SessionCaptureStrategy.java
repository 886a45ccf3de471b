// Stand-in for Sentry Android Replay's SessionCaptureStrategy (an AAR).
package io.sentry.android.replay.capture;

public class SessionCaptureStrategy {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
