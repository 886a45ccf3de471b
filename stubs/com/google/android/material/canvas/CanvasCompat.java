// Stand-in for Material Components' CanvasCompat (an AAR): its CanvasOperation interface.
package com.google.android.material.canvas;

import android.graphics.Canvas;

public final class CanvasCompat {
    private CanvasCompat() {
    }

    public interface CanvasOperation {
        void run(Canvas canvas);
    }
}
