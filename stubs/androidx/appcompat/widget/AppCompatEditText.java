// Stand-in for AppCompat's AppCompatEditText (an AAR).
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;

public class AppCompatEditText extends EditText implements OnReceiveContentViewBehavior {
    public AppCompatEditText(Context context) {
        super(context);
    }

    /** Puts the clip's text in at the selection; nothing is left unconsumed. */
    @Override
    public ContentInfoCompat onReceiveContent(ContentInfoCompat payload) {
        StringBuilder text = new StringBuilder();
        // Items are joined directly, unlike AndroidX, which inserts a newline between items.
        for (int i = 0; i < payload.clip.getItemCount(); i++) {
            text.append(payload.clip.getItemAt(i).coerceToText(getContext()));
        }
        Editable editable = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, text);
        return null;
    }
}
