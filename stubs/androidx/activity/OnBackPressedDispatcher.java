// Stand-in for AndroidX Activity's OnBackPressedDispatcher (an AAR).
package androidx.activity;

public final class OnBackPressedDispatcher {
    public final Runnable fallbackOnBackPressed;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
    }
}
