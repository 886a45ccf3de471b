package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SizeUpdateRunnable implements Runnable {
    public final byte switching_field;
    public final Object target;
    public final int size;

    public SizeUpdateRunnable(Object target, int size, byte mode) {
        this.switching_field = mode;
        this.target = target;
        this.size = size;
    }

    @Override
    public final void run() {
        byte mode = this.switching_field;
        int size = this.size;
        Object obj = this.target;
        // Mode 0 sets a MaterialButton icon size in pixels. Any other mode needs target to be a
        // SideSheetBehavior and passes the size to n.
        switch (mode) {
            case 0:
                MaterialButton materialButton = (MaterialButton) obj;
                materialButton.setIconSize(size);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                sideSheetBehavior.n(size);
                return;
        }
    }
}
