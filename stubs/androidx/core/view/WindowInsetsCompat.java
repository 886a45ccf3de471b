// Stand-in for AndroidX Core's WindowInsetsCompat (an AAR).
package androidx.core.view;

import android.graphics.Insets;

/**
 * Holds only system window insets, unlike AndroidX.
 */
public final class WindowInsetsCompat {
    private final Insets systemWindowInsets;

    public WindowInsetsCompat(Insets systemWindowInsets) {
        this.systemWindowInsets = systemWindowInsets;
    }

    public Insets getSystemWindowInsets() {
        return systemWindowInsets;
    }

    public WindowInsetsCompat consumeSystemWindowInsets() {
        return new WindowInsetsCompat(Insets.NONE);
    }
}
