package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class IconSetterRunnable implements Runnable {
    public final byte switching_field;
    public final MaterialButton button;
    public final Drawable icon;

    public IconSetterRunnable(MaterialButton materialButton, Drawable drawable, byte mode) {
        this.switching_field = mode;
        this.button = materialButton;
        this.icon = drawable;
    }

    @Override
    public final void run() {
        byte mode = this.switching_field;
        Drawable drawable = this.icon;
        MaterialButton materialButton = this.button;
        // Both branches set the same icon, so the mode has no effect on the result.
        switch (mode) {
            case 0:
                materialButton.setIcon(drawable);
                return;
            default:
                materialButton.setIcon(drawable);
                return;
        }
    }
}
