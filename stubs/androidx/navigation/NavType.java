// Stand-in for AndroidX Navigation's NavType (an AAR).
package androidx.navigation;

public class NavType<T> {
    private final String name;

    public NavType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
