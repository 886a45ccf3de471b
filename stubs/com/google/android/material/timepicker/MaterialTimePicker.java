// Stand-in for Material Components' MaterialTimePicker (an AAR).
package com.google.android.material.timepicker;

import android.view.View;
import android.view.ViewGroup;

public class MaterialTimePicker {
    public int inputMode;

    /** Toggles between the clock and the keyboard input mode. */
    public void j() {
        inputMode = 1 - inputMode;
    }

    /** The mode button's click: toggles the input mode and shows the container. */
    public void g(View button, ViewGroup container) {
        j();
        container.setVisibility(View.VISIBLE);
    }
}
