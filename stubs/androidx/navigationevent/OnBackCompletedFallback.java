// Stand-in for AndroidX NavigationEvent's OnBackCompletedFallback (an AAR).
package androidx.navigationevent;

public interface OnBackCompletedFallback {
    void onBackCompletedFallback();
}
