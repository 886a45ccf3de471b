// Stand-in for Sentry Android's AnrProfilingIntegration (an AAR).
package io.sentry.android.core.anr;

public final class AnrProfilingIntegration {
    public int checks;

    /** One main-thread check of the ANR watchdog. */
    public void b() {
        checks++;
    }
}
