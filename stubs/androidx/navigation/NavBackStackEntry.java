// Stand-in for AndroidX Navigation's NavBackStackEntry (an AAR).
package androidx.navigation;

import android.os.Bundle;

public final class NavBackStackEntry {
    private final String id;
    private final NavDestination destination;
    private final Bundle arguments;

    /**
     * The library builds entries through create, with a lifecycle and saved state as well.
     */
    public NavBackStackEntry(String id, NavDestination destination, Bundle arguments) {
        this.id = id;
        this.destination = destination;
        this.arguments = arguments;
    }

    public String getId() {
        return id;
    }

    public NavDestination getDestination() {
        return destination;
    }

    /** The lazy arguments: a copy of the entry's arguments. */
    public static Object a(NavBackStackEntry entry) {
        return entry.arguments == null ? new Bundle() : new Bundle(entry.arguments);
    }
}
