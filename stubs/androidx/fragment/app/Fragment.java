// Stand-in for AndroidX Fragment's Fragment (an AAR).
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    private final String tag;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    /**
     * The library Fragment gets its tag when it is added, not from a constructor.
     */
    public Fragment(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public String toString() {
        return "Fragment{" + tag + "}";
    }
}
