// Stand-in for Material Components' BottomSheetBehavior (an AAR).
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public static final int STATE_HIDDEN = 5;

    private int state = 4;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Takes any state, whereas the library rejects dragging and settling.
        this.state = state;
    }
}
