// Stand-in for Material Components' SearchView (an AAR).
package com.google.android.material.search;

import androidx.core.view.WindowInsetsCompat;

public class SearchView {
    public WindowInsetsCompat appliedInsets;

    /** Takes the insets for its status bar spacer. */
    public void e(WindowInsetsCompat insets) {
        appliedInsets = insets;
    }
}
