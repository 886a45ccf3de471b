// Stand-in for Material Components' NavigationBarView (an AAR).
package com.google.android.material.navigation;

import android.view.MenuItem;

public class NavigationBarView {
    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
