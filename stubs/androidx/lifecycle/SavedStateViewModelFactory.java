// Stand-in for AndroidX Lifecycle's SavedStateViewModelFactory (lifecycle-viewmodel-savedstate, an AAR).
package androidx.lifecycle;

import android.app.Application;
import android.os.Bundle;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Holds its arguments only, while the library factory also creates view models.
 */
public final class SavedStateViewModelFactory {
    public final Application application;
    public final SavedStateRegistryOwner owner;
    public final Bundle defaultArgs;

    public SavedStateViewModelFactory(Application application, SavedStateRegistryOwner owner, Bundle defaultArgs) {
        this.application = application;
        this.owner = owner;
        this.defaultArgs = defaultArgs;
    }
}
