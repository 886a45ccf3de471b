/*
 * View action chosen by mode: 0 always requests a layout, and 1 requests one only when the view is
 * not already in a layout pass. Any other mode shows the soft keyboard for the view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewActionRunnable implements Runnable {
    public final byte mode;
    public final View view;

    public ViewActionRunnable(View view, byte mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                view.requestLayout();
                return;
            // Skipping during a layout pass keeps a layout request from being issued while that
            // pass is still running.
            case 1:
                if (view.isInLayout()) {
                    return;
                }
                view.requestLayout();
                return;
            // Mode 2 shows the keyboard with flag 0. Every other mode uses SHOW_IMPLICIT and
            // the class-based service lookup.
            case 2:
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            default:
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
