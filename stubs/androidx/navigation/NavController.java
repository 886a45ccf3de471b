// Stand-in for AndroidX Navigation's NavController (an AAR).
package androidx.navigation;

import java.util.ArrayList;
import java.util.List;

public class NavController {
    /**
     * A plain public list of destinations, whereas the library tracks back stack entries.
     */
    public final List<NavDestination> backStack = new ArrayList<>();
}
