// Stand-in for AppCompat's Toolbar (an AAR).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public View expandedActionView;
    public int menuInvalidations;

    public Toolbar(Context context) {
        super(context);
    }

    public void collapseActionView() {
        // Nulls a field; AppCompat collapses the expanded item.
        expandedActionView = null;
    }

    public void invalidateMenu() {
        menuInvalidations++;
    }
}
