// Stand-in for AndroidX Activity's FullyDrawnReporter (an AAR).
package androidx.activity;

public final class FullyDrawnReporter {
    private final Runnable reportFullyDrawn;
    public boolean reportedFullyDrawn;

    /**
     * Takes no Executor, unlike AndroidX's FullyDrawnReporter constructor.
     */
    public FullyDrawnReporter(Runnable reportFullyDrawn) {
        this.reportFullyDrawn = reportFullyDrawn;
    }

    /** The posted report: reports fully drawn once. */
    public static void a(FullyDrawnReporter reporter) {
        if (!reporter.reportedFullyDrawn) {
            reporter.reportedFullyDrawn = true;
            reporter.reportFullyDrawn.run();
        }
    }
}
