/*
 * Holds a target and two arguments, and on run performs one of four calls chosen by mode. It fills
 * a Rect with a view's screen bounds, registers a Sentry integration, passes bytes and a string to
 * an NdkScopeObserver, or hands a view and a list to PixelCopyStrategy's static b.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentTransitionImpl;

import io.sentry.IScopes;
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;
import io.sentry.SentryOptions;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.screenshot.PixelCopyStrategy;

import java.util.List;

public final class DeferredActionRunnable implements Runnable {
    public final byte mode;
    public final Object target;
    public final Object first;
    public final Object second;

    public DeferredActionRunnable(Object target, Object first, Object second, byte mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((FragmentTransitionImpl) target).getClass();
                FragmentTransitionImpl.getBoundsOnScreen((View) first, (Rect) second);
                return;
            // Mode 1 reads the arguments in reverse, with second as the IScopes and first as the
            // SentryOptions, so callers must store them in that order.
            case 1:
                ((SendCachedEnvelopeFireAndForgetIntegration) target).register((IScopes) second, (SentryOptions) first);
                return;
            case 2:
                ((NdkScopeObserver) target).b((byte[]) first, (String) second);
                return;
            default:
                PixelCopyStrategy.b((PixelCopyStrategy) target, (View) first, (List) second);
                return;
        }
    }
}
