// Stand-in for Material Components' CanvasCompat.CanvasOperation (an AAR), under its binary name as the code names it.
package com.google.android.material.canvas;

import android.graphics.Canvas;

public interface CanvasCompat$CanvasOperation {
    void run(Canvas canvas);
}
