// Stand-in for AndroidX Navigation's NavDestination (an AAR).
package androidx.navigation;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavDestination {
    private final Map<String, NavArgument> arguments = new LinkedHashMap<>();

    public Map<String, NavArgument> getArguments() {
        // Returns the live map, whereas the library gives a copy.
        return arguments;
    }
}
