// Stand-in for Material Components' NavigationView (an AAR).
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {
    public int shapeClipDraws;

    public NavigationView(Context context) {
        super(context);
    }

    /** Draws the view clipped to its shape. */
    public void f(Canvas canvas) {
        shapeClipDraws++;
        super.draw(canvas);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
