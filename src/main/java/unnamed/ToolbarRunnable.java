/*
 * Toolbar action chosen by mode: 0 collapses any expanded action view, and any other value
 * invalidates the menu so it is rebuilt.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final byte mode;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, byte mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                toolbar.collapseActionView();
                return;
            default:
                toolbar.invalidateMenu();
                return;
        }
    }
}
