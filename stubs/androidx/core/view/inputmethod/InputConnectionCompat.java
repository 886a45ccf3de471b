// Stand-in for AndroidX Core's InputConnectionCompat (an AAR).
package androidx.core.view.inputmethod;

import android.os.Bundle;

public final class InputConnectionCompat {
    private InputConnectionCompat() {
    }

    public interface OnCommitContentListener {
        boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle opts);
    }
}
