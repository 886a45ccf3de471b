package io.sentry;

/**
 * The outlined check and require failures.
 */
public final class f {
    public static void b(String message) {
        throw new IllegalStateException(message);
    }

    public static void c(String message) {
        throw new IllegalArgumentException(message);
    }
}
