// Stand-in for AndroidX NavigationEvent's NavigationEventDispatcher (an AAR).
package androidx.navigationevent;

import java.util.ArrayList;
import java.util.List;

public final class NavigationEventDispatcher {
    public final List<Object> inputs = new ArrayList<>();

    public void addInput(Object input) {
        inputs.add(input);
    }
}
