/*
 * Serves several callback roles, chosen by a mode byte. As a Sentry hint consumer it sets
 * submission or retry flags on the hint. As a scope callback it clears the replay id or installs a
 * propagation context callback. As a TextInputLayout length counter it counts characters, and the
 * static helpers at the end build messages and throw.
 */
package unnamed;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.hints.Retryable;
import io.sentry.hints.SubmissionResult;
import io.sentry.protocol.SentryId;
import io.sentry.util.HintUtils;

import java.io.IOException;

public final class SentryDispatcher implements TextInputLayout.LengthCounter, ScopeCallback, HintUtils.SentryConsumer, HintUtils.SentryHintFallback {
    public final byte mode;

    public SentryDispatcher(byte mode) {
        this.mode = mode;
    }

    /**
     * Modes 5 and 9 mark the submission as failed, 6 to 8 request a retry, and 10 clears the retry
     * flag; any other mode leaves the hint untouched, and a hint of the wrong type for its mode
     * throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 5:
                ((SubmissionResult) obj).setResult(false);
                return;
            case 6:
                ((Retryable) obj).setRetry(true);
                return;
            case 7:
                ((Retryable) obj).setRetry(true);
                return;
            case 8:
                ((Retryable) obj).setRetry(true);
                return;
            case 9:
                ((SubmissionResult) obj).setResult(false);
                return;
            case 10:
                ((Retryable) obj).setRetry(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void accept(Object obj, Class cls) {
    }

    /**
     * Works the same in every mode: null counts as 0 characters, otherwise the Editable's length
     * is returned.
     */
    @Override
    public final int countLength(Editable editable) {
        if (editable == null) {
            return 0;
        }
        return editable.length();
    }

    /**
     * Mode 3 resets the scope's replay id to the empty id; every other mode passes a new
     * TaggedDispatcher with mode 15 to withPropagationContext.
     */
    @Override
    public final void run(IScope iScope) {
        switch (this.mode) {
            case 3:
                // getClass() makes a null scope throw NullPointerException before anything is
                // changed.
                iScope.getClass();
                iScope.setReplayId(SentryId.EMPTY_ID);
                return;
            default:
                iScope.withPropagationContext(new TaggedDispatcher(iScope, (byte) 15));
                return;
        }
    }

    public static void throwArgumentDetails(String tag, Object arg0, Object arg1, Object arg2) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(arg0).append(arg1).append(arg2).toString());
    }

    public static void rethrowAsRuntime(Throwable e) {
        throw new RuntimeException(e);
    }

    public static void throwArgumentError(Object arg, String tag) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(arg).toString());
    }

    public static void throwIoError(Object arg, String tag) throws IOException {
        throw new IOException(new StringBuilder(tag).append(arg).toString());
    }

    public static void throwIllegalArgument(Object arg, String tag) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(arg).toString());
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * The IOException is caught and rethrown through the generic helper, so the method throws a
     * checked IOException without declaring it.
     */
    public static void throwIoErrorWrapped(Object arg, String tag) {
        try {
            throw new IOException(new StringBuilder(tag).append(arg).toString());
        } catch (Throwable undeclaredThrowable) {
            throw rethrowUnchecked(undeclaredThrowable);
        }
    }
}
