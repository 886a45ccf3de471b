// Stand-in for AndroidX Fragment's FragmentTransition (an AAR).
package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;

public final class FragmentTransition {
    private FragmentTransition() {
    }

    public static void setViewVisibility(ArrayList<View> views, int visibility) {
        // A null list throws here, whereas the library returns early.
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
