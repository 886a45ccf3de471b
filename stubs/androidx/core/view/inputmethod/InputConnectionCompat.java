// Stand-in for AndroidX Core's InputConnectionCompat (an AAR).
package androidx.core.view.inputmethod;

import android.os.Bundle;

/**
 * Lacks AndroidX's commitContent and wrapper helpers.
 */
public final class InputConnectionCompat {
    public static final int INPUT_CONTENT_GRANT_READ_URI_PERMISSION = 1;

    private InputConnectionCompat() {
    }

    public interface OnCommitContentListener {
        boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle opts);
    }
}
