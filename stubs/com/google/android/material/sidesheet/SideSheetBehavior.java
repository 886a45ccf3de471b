// Stand-in for Material Components' SideSheetBehavior (an AAR).
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public int state = 5;

    /** Settles the sheet to a state. */
    public void n(int state) {
        this.state = state;
    }
}
