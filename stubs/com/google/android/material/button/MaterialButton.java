// Stand-in for Material Components' MaterialButton (an AAR).
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class MaterialButton extends Button {
    private boolean checked;
    private Drawable icon;
    private int iconSize;
    public float cornerSize;

    public MaterialButton(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Skips the library's check that the button is checkable.
        this.checked = checked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /** The posted checked-state refresh: the button toggles. */
    public void o() {
        checked = !checked;
    }

    /** The shape's corner size changed. */
    public void n(float cornerSize) {
        this.cornerSize = cornerSize;
    }
}
