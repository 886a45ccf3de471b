// Stand-in for AndroidX SavedState's SavedStateRegistryOwner (an AAR).
package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
 * Lacks the library's savedStateRegistry accessor.
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
}
