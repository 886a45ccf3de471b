/*
 * Handles a NavigationView item tap by asking NavigationUI to navigate to the item's destination,
 * saving state when the flag is set. When that navigation succeeds, it dismisses the container
 * that holds the view. The navigation result is returned as the listener's result.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;

import androidx.customview.widget.Openable;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

public final class NavItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
    public final NavController navController;
    public final boolean saveState;
    public final NavigationView navigationView;

    public NavItemSelectedListener(NavigationView navigationView, NavController navController, boolean saveState) {
        this.navController = navController;
        this.saveState = saveState;
        this.navigationView = navigationView;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // getClass() makes a null item throw NullPointerException before any navigation is tried.
        menuItem.getClass();
        boolean onNavDestinationSelected = NavigationUI.onNavDestinationSelected(menuItem, this.navController, this.saveState);
        if (onNavDestinationSelected) {
            View view = this.navigationView;
            ViewParent parent = view.getParent();
            // An Openable parent, such as a DrawerLayout, is closed; otherwise the nearest
            // BottomSheetBehavior is hidden if one is found, and when neither exists nothing is
            // dismissed.
            if (parent instanceof Openable) {
                ((Openable) parent).close();
            } else {
                BottomSheetBehavior findBottomSheetBehavior = NavigationUI.findBottomSheetBehavior(view);
                if (findBottomSheetBehavior != null) {
                    findBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        }
        return onNavDestinationSelected;
    }
}
