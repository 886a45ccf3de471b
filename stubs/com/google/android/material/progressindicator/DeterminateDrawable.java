// Stand-in for Material Components' DeterminateDrawable (an AAR).
package com.google.android.material.progressindicator;

public class DeterminateDrawable {
    public int invalidations;

    /** The animator update: the drawable redraws. */
    public void j() {
        invalidations++;
    }
}
