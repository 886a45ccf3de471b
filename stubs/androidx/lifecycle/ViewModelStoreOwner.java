// Stand-in for AndroidX Lifecycle's ViewModelStoreOwner (lifecycle-viewmodel, an AAR).
package androidx.lifecycle;

import java.util.Map;

public interface ViewModelStoreOwner {
    /** The owner's view models by key. */
    Map<String, Object> getViewModelStore();
}
