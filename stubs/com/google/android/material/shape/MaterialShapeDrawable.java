// Stand-in for Material Components' MaterialShapeDrawable (an AAR).
package com.google.android.material.shape;

public class MaterialShapeDrawable {
    public interface OnCornerSizeChangeListener {
        void onCornerSizeChange(float cornerSize);
    }
}
