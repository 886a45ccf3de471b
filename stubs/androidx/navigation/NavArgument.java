// Stand-in for AndroidX Navigation's NavArgument (an AAR).
package androidx.navigation;

/**
 * Carries only a type, without the library's nullability or default value.
 */
public final class NavArgument {
    private final NavType<?> type;

    public NavArgument(NavType<?> type) {
        this.type = type;
    }

    public NavType<?> getType() {
        return type;
    }
}
