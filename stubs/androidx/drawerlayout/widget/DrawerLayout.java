// Stand-in for AndroidX DrawerLayout (an AAR): which drawers are open or locked.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.customview.widget.Openable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DrawerLayout extends FrameLayout implements Openable {
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    public final Set<View> openDrawers = new HashSet<>();
    public final Map<View, Integer> lockModes = new HashMap<>();
    public WindowInsetsCompat childInsets;
    public boolean drawStatusBarBackground;
    public int scrimColor;

    public DrawerLayout(Context context) {
        super(context);
    }

    public void closeDrawers() {
        openDrawers.clear();
    }

    public void closeDrawer(View drawer) {
        openDrawers.remove(drawer);
    }

    @Override
    public void close() {
        // Clears every open drawer, whereas the AndroidX DrawerLayout's close shuts only the start
        // drawer.
        closeDrawers();
    }

    public boolean isDrawerOpen(View drawer) {
        return openDrawers.contains(drawer);
    }

    public int getDrawerLockMode(View drawer) {
        Integer mode = lockModes.get(drawer);
        return mode == null ? 0 : mode;
    }

    public void setChildInsets(WindowInsetsCompat insets, boolean draw) {
        childInsets = insets;
        drawStatusBarBackground = draw;
    }

    public void setScrimColor(int color) {
        scrimColor = color;
    }
}
