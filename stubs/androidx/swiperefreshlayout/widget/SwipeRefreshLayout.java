// Stand-in for AndroidX SwipeRefreshLayout (an AAR).
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * AndroidX's class extends ViewGroup, not FrameLayout.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public boolean refreshing;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public void reset() {
        refreshing = false;
    }
}
