// Stand-in for AndroidX Navigation's NavType (an AAR).
package androidx.navigation;

/**
 * Empty, whereas the library type is abstract, with get, put and parseValue.
 */
public class NavType<T> {
}
