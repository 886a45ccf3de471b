/*
 * Sets a MaterialButton's icon to the stored Drawable when run; both mode branches make the same
 * call, so the mode byte does not change the outcome.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class IconSetterRunnable implements Runnable {
    public final byte mode;
    public final MaterialButton button;
    public final Drawable icon;

    public IconSetterRunnable(MaterialButton button, Drawable icon, byte mode) {
        this.mode = mode;
        this.button = button;
        this.icon = icon;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                button.setIcon(icon);
                return;
            default:
                button.setIcon(icon);
                return;
        }
    }
}
