/*
 * Forwards a menu item click to the held button's performClick and always returns true, so the
 * menu click counts as handled.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.Button;

public final class OverflowButtonClickListener implements MenuItem.OnMenuItemClickListener {
    public final Button button;

    public OverflowButtonClickListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.button.performClick();
        return true;
    }
}
