/*
 * Combines three callback roles with a set of static throw helpers. As a Glide supplier it reports
 * whether gainmap decoding needs a workaround, probing only on API 34. As an insets listener it
 * hands window insets to a DrawerLayout and consumes the system window part. As a predicate it
 * matches only null, and every static helper builds a message and throws, so none returns
 * normally.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.util.Predicate;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.util.GlideSuppliers;

import java.io.FileNotFoundException;
import java.util.Objects;

public final class GainmapWorkaroundChecker implements OnApplyWindowInsetsListener, GlideSuppliers.GlideSupplier, Predicate {
    // On API 34 the workaround is needed when a hardware copy of a bitmap cannot be made.
    @Override
    public final Object get() {
        // Every API level other than 34 skips the probe and returns false.
        boolean needsWorkaround = false;
        if (Build.VERSION.SDK_INT == 34) {
            // A 1x1 ALPHA_8 bitmap keeps the probe cheap; a null result from the hardware copy is
            // what marks the workaround as needed.
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            Bitmap copy = bitmap.copy(Bitmap.Config.HARDWARE, false);
            // The source is recycled right after copying and the copy once the result is logged,
            // so the probe leaves no bitmap behind.
            bitmap.recycle();
            if (copy == null) {
                needsWorkaround = true;
            }
            // The result is logged only when verbose logging is on for this tag.
            if (Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=" + needsWorkaround);
            }
            if (copy != null) {
                copy.recycle();
            }
        }
        return needsWorkaround;
    }

    /**
     * The second argument to setChildInsets is true only when the top system window inset is
     * positive, e.g. a 24 px status bar gives true and 0 gives false; the returned insets have
     * their system window part consumed.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ((DrawerLayout) view).setChildInsets(windowInsetsCompat, windowInsetsCompat.getSystemWindowInsets().top > 0);
        return windowInsetsCompat.consumeSystemWindowInsets();
    }

    @Override
    public final boolean test(Object obj) {
        // Objects.isNull is true only for null, so the predicate accepts nulls and rejects every
        // other value.
        return Objects.isNull(obj);
    }

    public static void failRuntime(String message) {
        throw new RuntimeException(message);
    }

    /**
     * The text comes first and the argument after it, e.g. (5, "bad value: ") gives "bad value:
     * 5".
     */
    public static void failStateWithMessage(Object arg, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(arg).toString());
    }

    /**
     * Appends to the caller's builder in place before throwing, so the builder stays changed
     * afterwards.
     */
    public static void failArgumentAppended(StringBuilder builder, Object part) {
        builder.append(part);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void failStateWithLabel(Object arg, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(arg).toString());
    }

    public static void failArgumentWithThreeValues(String prefix, Object a, Object b, Object c) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(a).append(b).append(c).toString());
    }

    /**
     * String concatenation turns a null part into "null", and the given cause is attached to the
     * exception.
     */
    public static void failStateWithCause(Object a, Object b, Object c, Throwable cause) {
        throw new IllegalStateException("" + a + b + c, cause);
    }

    /**
     * The int is appended in decimal between message and extra, e.g. ("index ", 3, " out of
     * range") gives "index 3 out of range".
     */
    public static void failArgumentWithIndexed(String message, int index, Object extra) {
        throw new IllegalArgumentException(new StringBuilder(message).append(index).append(extra).toString());
    }

    public static void failArgumentWithValueList(String message, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).append(third).toString());
    }

    /**
     * Throws with no message.
     */
    public static void failClassCast() {
        throw new ClassCastException();
    }

    /**
     * The message parameter is last but leads the text, e.g. ("a", "b", "pair: ") gives "pair:
     * ab", with no separator between the values.
     */
    public static void failStateWithPair(Object first, Object second, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void failArgumentAppendedPair(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void failArgumentWithIndex(String message, int index, Object extra) {
        throw new IllegalArgumentException(new StringBuilder(message).append(index).append(extra).toString());
    }

    public static void failStateWithTwoValues(Object first, Object second, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void failRuntimeWithCause(String message, Object arg, Throwable cause) {
        throw new RuntimeException(new StringBuilder(message).append(arg).toString(), cause);
    }

    public static void failRuntimeWithValue(Object arg, String message) {
        throw new RuntimeException(new StringBuilder(message).append(arg).toString());
    }

    public static void failArgumentWithTwoValues(Object first, Object second, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void failArgumentWithValuePair(Object first, Object second, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void failArgumentWithObjects(Object first, Object second) {
        throw new IllegalArgumentException("" + first + second);
    }

    /**
     * Calls toString() on the argument directly, so a null argument raises NullPointerException
     * instead of IllegalArgumentException.
     */
    public static void failArgumentWithObject(Object arg) {
        throw new IllegalArgumentException(arg.toString());
    }

    public static void failUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void failStateWithThreeValues(String message, Object first, Object second, Object third) {
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).append(third).toString());
    }

    public static void failStateWithValue(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * The four values follow the prefix in argument order with no separators.
     */
    public static void failArgumentWithFourValues(String prefix, Object a, Object b, Object c, Object d) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(a).append(b).append(c).append(d).toString());
    }

    public static void failStateAppended(StringBuilder builder, Object value) {
        builder.append(value);
        throw new IllegalStateException(builder.toString());
    }

    public static void failStateWithDetail(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    /**
     * FileNotFoundException is checked, so callers must catch or declare it.
     */
    public static void failFileNotFound(Object obj, String str) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(str).append(obj).toString());
    }

    /**
     * E.g. (7, "size ") gives "size 7".
     */
    public static void failArgumentWithInt(int value, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(value).toString());
    }
}
