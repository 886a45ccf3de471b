// Stand-in for AndroidX Window's Version (an AAR).
package androidx.window.core;

import java.math.BigInteger;

public final class Version {
    public final int major;
    public final int minor;
    public final int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /** The lazy comparable value: major, minor and patch packed into one number. */
    public static Object a(Version version) {
        return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor))
            .shiftLeft(32).or(BigInteger.valueOf(version.patch));
    }
}
