// Stand-in for AndroidX Core's ViewCompat (an AAR).
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    /** A view that receives content itself gets the payload; returns what it did not consume. */
    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat payload) {
        // Skips listeners set on the view, unlike AndroidX.
        if (view instanceof OnReceiveContentViewBehavior) {
            return ((OnReceiveContentViewBehavior) view).onReceiveContent(payload);
        }
        return payload;
    }
}
