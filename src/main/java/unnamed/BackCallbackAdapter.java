package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.navigationevent.OnBackInvokedInput;

import com.google.android.material.motion.MaterialBackHandler;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final byte switching_field;
    public final Object target;

    public BackCallbackAdapter(Object obj, byte mode) {
        this.switching_field = mode;
        this.target = obj;
    }

    public final void onBackInvoked() {
        byte mode = this.switching_field;
        Object obj = this.target;
        // The mode fixes the target's type: 0 MaterialBackHandler, 1 OnBackInvokedInput, any other
        // value a Runnable. A target of the wrong type throws ClassCastException on back.
        switch (mode) {
            case 0:
                ((MaterialBackHandler) obj).handleBackInvoked();
                return;
            case 1:
                ((OnBackInvokedInput) obj).dispatchOnBackCompleted();
                return;
            default:
                ((Runnable) obj).run();
                return;
        }
    }
}
