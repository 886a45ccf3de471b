// Stand-in for Sentry Android's AppStartExtension (an AAR).
package io.sentry.android.core;

public final class AppStartExtension {
    private AppStartExtension() {
    }

    public interface ExtendAppStartListener {
        ExtendedAppStart onExtendAppStartRequested();
    }

    /** How long an app start is extended, in milliseconds. */
    public static final class ExtendedAppStart {
        public final long durationMs;

        public ExtendedAppStart(long durationMs) {
            this.durationMs = durationMs;
        }
    }
}
