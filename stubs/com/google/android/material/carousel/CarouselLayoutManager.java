// Stand-in for Material Components' CarouselLayoutManager (an AAR).
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public int layoutRequests;

    /** The posted relayout after the keyline state changed. */
    public void A() {
        layoutRequests++;
    }
}
