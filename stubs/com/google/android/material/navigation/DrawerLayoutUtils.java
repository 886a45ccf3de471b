// Stand-in for Material Components' DrawerLayoutUtils (an AAR).
package com.google.android.material.navigation;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerLayoutUtils {
    private DrawerLayoutUtils() {
    }

    /** The scrim close animation: the scrim takes the animated alpha over black. */
    public static void a(DrawerLayout drawerLayout, ValueAnimator animator) {
        int alpha = (Integer) animator.getAnimatedValue();
        drawerLayout.setScrimColor(alpha << 24);
    }
}
