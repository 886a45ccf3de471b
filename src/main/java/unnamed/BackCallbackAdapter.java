/*
 * Adapts the platform OnBackInvokedCallback to one of three targets picked by mode: 0 forwards to
 * a MaterialBackHandler, 1 completes an OnBackInvokedInput dispatch, and any other value runs the
 * target as a Runnable. A target of the wrong type fails with ClassCastException when back is
 * invoked.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.navigationevent.OnBackInvokedInput;

import com.google.android.material.motion.MaterialBackHandler;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final byte mode;
    public final Object target;

    public BackCallbackAdapter(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    public final void onBackInvoked() {
        switch (mode) {
            case 0:
                ((MaterialBackHandler) target).handleBackInvoked();
                return;
            case 1:
                ((OnBackInvokedInput) target).dispatchOnBackCompleted();
                return;
            default:
                ((Runnable) target).run();
                return;
        }
    }
}
