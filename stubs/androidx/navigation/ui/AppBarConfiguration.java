// Stand-in for AndroidX Navigation UI's AppBarConfiguration (an AAR).
package androidx.navigation.ui;

import java.util.Set;

public final class AppBarConfiguration {
    /**
     * Holds any objects, whereas the library keeps destination ids.
     */
    public final Set<Object> topLevelDestinations;

    public AppBarConfiguration(Set<Object> topLevelDestinations) {
        this.topLevelDestinations = topLevelDestinations;
    }
}
