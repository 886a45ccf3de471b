// Stand-in for AndroidX RecyclerView (an AAR).
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    /** The view itself, for exception messages. */
    public String exceptionLabel() {
        // Leaves out the adapter, layout and context that the library label adds.
        return " " + super.toString();
    }
}
