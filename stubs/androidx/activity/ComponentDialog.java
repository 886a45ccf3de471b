// Stand-in for AndroidX Activity's ComponentDialog (an AAR).
package androidx.activity;

import android.app.Dialog;
import android.content.Context;

public class ComponentDialog extends Dialog {
    public ComponentDialog(Context context) {
        super(context);
    }

    /** The back dispatcher's fallback: the dialog's own back handling. */
    public static void a(ComponentDialog dialog) {
        dialog.onBackPressed();
    }
}
