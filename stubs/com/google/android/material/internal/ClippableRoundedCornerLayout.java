// Stand-in for Material Components' ClippableRoundedCornerLayout (an AAR).
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class ClippableRoundedCornerLayout extends FrameLayout {
    public Rect clipBounds;
    public float[] cornerRadii;

    public ClippableRoundedCornerLayout(Context context) {
        super(context);
    }

    public void updateClipBoundsAndCornerRadii(int left, int top, int right, int bottom, float[] cornerRadii) {
        // Only stores the values, whereas the library rebuilds its clip path and redraws.
        this.clipBounds = new Rect(left, top, right, bottom);
        this.cornerRadii = cornerRadii;
    }
}
