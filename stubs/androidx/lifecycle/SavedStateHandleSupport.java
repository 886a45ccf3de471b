// Stand-in for AndroidX Lifecycle's SavedStateHandleSupport (lifecycle-viewmodel-savedstate, an AAR).
package androidx.lifecycle;

import java.util.HashMap;

public final class SavedStateHandleSupport {
    private static final String KEY = "androidx.lifecycle.internal.SavedStateHandlesVM";

    private SavedStateHandleSupport() {
    }

    /** The owner's map of saved state handles, created in its store on first use. */
    public static Object getSavedStateHandlesVM(ViewModelStoreOwner owner) {
        return owner.getViewModelStore().computeIfAbsent(KEY, key -> new HashMap<String, Object>());
    }
}
