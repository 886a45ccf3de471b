/*
 * Applies a stored size when run: mode 0 sets a MaterialButton's icon size, and any other mode
 * passes the size to the SideSheetBehavior target's n method. A target that does not match its
 * mode throws ClassCastException.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SizeUpdateRunnable implements Runnable {
    public final byte mode;
    public final Object target;
    public final int size;

    public SizeUpdateRunnable(Object target, int size, byte mode) {
        this.mode = mode;
        this.target = target;
        this.size = size;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((MaterialButton) target).setIconSize(size);
                return;
            default:
                ((SideSheetBehavior) target).n(size);
                return;
        }
    }
}
