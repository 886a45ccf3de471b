// Stand-in for an AndroidX Activity lambda: registers the back dispatcher's observer on the activity's lifecycle.
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

public final class ActivityDispatcherRunnable implements Runnable {
    public final ComponentActivity activity;
    public final OnBackPressedDispatcher dispatcher;
    public final byte kind;

    public ActivityDispatcherRunnable(ComponentActivity activity, OnBackPressedDispatcher dispatcher, int kind) {
        this.activity = activity;
        this.dispatcher = dispatcher;
        this.kind = (byte) kind;
    }

    @Override
    public void run() {
        activity.getLifecycle().addObserver(new BoundLifecycleObserver(dispatcher, activity, 0));
    }
}
