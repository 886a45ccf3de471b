// Stand-in for AndroidX Window's ReflectionUtils (an AAR).
package androidx.window.reflection;

/**
 * Empty, unlike the library's reflection helpers.
 */
public final class ReflectionUtils {
}
