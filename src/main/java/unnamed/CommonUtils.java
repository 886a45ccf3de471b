/*
 * Static helpers with no shared state: small arithmetic formulas, string building through
 * StringBuilder, release of several resource types, writing one map entry through a Sentry
 * ObjectWriter, and reflective checks on a Method. Both release methods apply the same order of
 * type checks: AutoCloseable first, then ExecutorService, then TypedArray and
 * MediaMetadataRetriever. Anything else makes them throw IllegalArgumentException.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.reflection.ReflectionUtils;

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;

import io.sentry.ILogger;
import io.sentry.ISentryLifecycleToken;
import io.sentry.ObjectWriter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CommonUtils {
    /**
     * Computes (value - scale) * offset + count; for example, value 5, scale 2, offset 3 and count
     * 1 give 10.
     */
    public static float scaleAndOffset(float value, float scale, float offset, float count) {
        return (value - scale) * offset + count;
    }

    public static int sizeWithOffsets(int count, int offset1, int offset2, int offset3) {
        // Adds the three offsets to the varint byte length of count, which is 1 for 0 to 127 and 2
        // for 300; a negative count is read as unsigned and takes 5 bytes.
        return CodedOutputStream.computeUInt32SizeNoTag(count) + offset1 + offset2 + offset3;
    }

    public static int clampedScale(int count, int multiplier, int divisor, int addend, int min) {
        // Integer division truncates before addend is added, and the result is floored at min. For
        // example, count 7, multiplier 3, divisor 2, addend 1 and min 15 give 21 / 2 = 10, then
        // 11, then 15. A divisor of zero throws ArithmeticException.
        return Math.max((count * multiplier / divisor) + addend, min);
    }

    public static String appendInt(int num, String prefix) {
        return new StringBuilder(prefix).append(num).toString();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // The label is appended to the caller's builder, which keeps it after return.
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    public static String concatMixed(String prefix, int first, String middle, int second) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatTwo(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static StringBuilder newBuilderWithInt(int num, String prefix, String suffix) {
        return new StringBuilder(prefix).append(num).append(suffix);
    }

    public static StringBuilder newBuilderStrings(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    // Releases the resource; executors are shut down and awaited, restoring the interrupt flag if interrupted.
    public static void closeToken(ISentryLifecycleToken token) throws Exception {
        if (token instanceof AutoCloseable) {
            token.close();
            return;
        }
        boolean terminated = false;
        if (token instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) token;
            // The common ForkJoinPool and an executor that has already terminated are left
            // untouched.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        // Waits in one-day slices until termination; the first interrupt forces
                        // shutdownNow, and later ones are swallowed while the wait continues.
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // The interrupt status cleared by the caught exception is set again so callers
                    // can still see it.
                    Thread.currentThread().interrupt();
                    return;
                }
                return;
            }
            return;
        }
        if (token instanceof TypedArray) {
            ((TypedArray) token).recycle();
        } else if (token instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) token).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void closeResource(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        boolean terminated = false;
        if (closeable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) closeable;
            // Same shutdown sequence as closeToken: the shared pool and terminated executors are
            // skipped, and others are shut down and awaited.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                    return;
                }
                return;
            }
            return;
        }
        if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void failClassCastIfNonNull(Object obj) {
        // A null argument returns without effect; only a non-null one reaches failClassCast.
        if (obj != null) {
            GainmapWorkaroundChecker.failClassCast();
        }
    }

    public static void writeMapEntry(Map map, String key, ObjectWriter objectWriter, String name, ILogger iLogger) throws IOException {
        // The value is read under key but written under name; a missing key passes null
        // as the value.
        Object obj = map.get(key);
        // The name must be written before its value so the writer pairs them as one entry.
        objectWriter.name(name);
        objectWriter.value(iLogger, obj);
    }

    public static boolean hasReturnType(Class cls, Method method, Class returnType) {
        // getClass serves only to throw NullPointerException on a null cls before the return types
        // are compared with equals.
        cls.getClass();
        return method.getReturnType().equals(returnType);
    }

    public static boolean isPublicMethod(Method method) {
        // Throws NullPointerException for a null method before its modifiers are read.
        method.getClass();
        return Modifier.isPublic(method.getModifiers());
    }

    public static boolean isPublicMethodChecked(Method method, ReflectionUtils reflectionUtils) {
        method.getClass();
        // Both arguments are checked for null this way; only the method's modifiers decide the
        // result.
        reflectionUtils.getClass();
        return Modifier.isPublic(method.getModifiers());
    }
}
