// Stand-in for AndroidX Navigation UI's NavigationUI (an AAR).
package androidx.navigation.ui;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

public final class NavigationUI {
    private NavigationUI() {
    }

    /** Pops the current destination unless it is the only or a top-level one. */
    public static boolean navigateUp(NavController navController, AppBarConfiguration configuration) {
        List<NavDestination> stack = navController.backStack;
        // Never opens a drawer, whereas the library opens the configured openable layout at a
        // top-level destination.
        if (stack.size() < 2 || configuration.topLevelDestinations.contains(stack.get(stack.size() - 1))) {
            return false;
        }
        stack.remove(stack.size() - 1);
        return true;
    }

    public static boolean onNavDestinationSelected(MenuItem item, NavController navController) {
        return onNavDestinationSelected(item, navController, false);
    }

    /** Navigates to a destination named by the item's id, when the item is enabled. */
    public static boolean onNavDestinationSelected(MenuItem item, NavController navController, boolean saveState) {
        if (!item.isEnabled()) {
            return false;
        }
        // Pushes a blank destination, whereas the library navigates to the item's id.
        navController.backStack.add(new NavDestination());
        return true;
    }

    /** The behavior of the nearest enclosing view that has one. */
    public static BottomSheetBehavior findBottomSheetBehavior(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            Object tag = ((View) parent).getTag();
            if (tag instanceof BottomSheetBehavior) {
                return (BottomSheetBehavior) tag;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
