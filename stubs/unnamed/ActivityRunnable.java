// Stand-in for an AndroidX Activity lambda: the back dispatcher's fallback, the activity's own back handling.
package unnamed;

import android.app.Activity;

public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final byte kind;

    public ActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = (byte) kind;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
