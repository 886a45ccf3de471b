// Stand-in for AndroidX Lifecycle's SavedStateHandleSupport (lifecycle-viewmodel-savedstate, an AAR).
package androidx.lifecycle;

public final class SavedStateHandleSupport {
    private static final String KEY = "androidx.lifecycle.internal.SavedStateHandlesVM";

    private SavedStateHandleSupport() {
    }

    /** The owner's view model of saved state handles, created in its store on first use. */
    public static Object getSavedStateHandlesVM(ViewModelStoreOwner owner) {
        ViewModelStore store = owner.getViewModelStore();
        if (store.get(KEY) == null) {
            store.put(KEY, new SavedStateHandlesVM());
        }
        return store.get(KEY);
    }

    /** The view model that keeps the owner's saved state handles. */
    static final class SavedStateHandlesVM extends ViewModel {
    }
}
