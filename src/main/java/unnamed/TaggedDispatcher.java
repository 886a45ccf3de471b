/*
 * One object implements many single-method callback interfaces, and each method casts payload to
 * the type that callback needs and forwards to it. Which method the caller invokes fixes the
 * payload type. kind matters only in the three methods that switch on it (accept with a class, run
 * with a scope, and test), where it picks between alternative payload types. Several methods
 * ignore their own arguments and act on payload alone.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.StaticLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.util.Predicate;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.navigationevent.OnBackCompletedFallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.internal.StaticLayoutBuilderConfigurer;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.search.SearchView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.textfield.TextInputLayout;

import io.sentry.ILogger;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.util.HintUtils;
import io.sentry.util.LogUtils;

// Shared callback; where several behaviours share one method, kind selects which one runs on payload.
public final class TaggedDispatcher implements AccessibilityViewCommand, InputConnectionCompat.OnCommitContentListener, MaterialShapeDrawable.OnCornerSizeChangeListener, NavigationBarView.OnItemSelectedListener, CanvasCompat.CanvasOperation, OnBackCompletedFallback, Predicate, OnApplyWindowInsetsListener, StaticLayoutBuilderConfigurer, ScopeCallback, HintUtils.SentryHintFallback, Scope.IWithPropagationContext {
    /**
     * The codes tested in the shown methods are 12, 10, 11 and 6; any other value falls to each
     * switch's default branch.
     */
    public final byte kind;
    public final Object payload;

    public TaggedDispatcher(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void accept(Object o, Class cls) {
        switch (kind) {
            case 12:
                // With code 12, payload is a logger and o is reported as not an instance of cls;
                // otherwise payload is a nullable consumer that receives o, and cls is unused.
                LogUtils.logNotInstanceOf(cls, o, (ILogger) payload);
                break;
            default:
                ((HintUtils.SentryNullableConsumer) payload).accept(o);
                break;
        }
    }

    /**
     * The given context is ignored: the scope in payload receives a newly created
     * PropagationContext instead.
     */
    @Override
    public final void accept(PropagationContext propagationContext) {
        ((IScope) payload).setPropagationContext(new PropagationContext());
    }

    @Override
    public final void configure(StaticLayout.Builder builder) {
        ((TextInputLayout) payload).j(builder);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ((SearchView) payload).e(windowInsetsCompat);
        // The insets are returned unchanged, so none are consumed here.
        return windowInsetsCompat;
    }

    @Override
    public final void onBackCompletedFallback() {
        Runnable runnable = ((OnBackPressedDispatcher) payload).fallbackOnBackPressed;
        // With no fallback runnable set, completing back does nothing.
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        AppCompatEditText appCompatEditText = (AppCompatEditText) payload;
        // With the read-permission flag, permission on the content URI is requested first; if that
        // fails, the commit is rejected before any content is sent.
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat","Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The unwrapped platform object goes into a copy of the extras, or into a new bundle,
            // so the caller's bundle is not changed.
            Parcelable wrapped = (Parcelable) inputContentInfoCompat.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",wrapped);
        }
        // One ClipData item carries the content URI, tagged as coming from the input method, with
        // the link URI and extras attached.
        ClipData clipData = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfoCompat.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part left unhandled, so true means the view took all
        // of it.
        return ViewCompat.performReceiveContent(appCompatEditText, builder.build()) == null;
    }

    @Override
    public final void onCornerSizeChange(float cornerSize) {
        ((MaterialButton) payload).n(cornerSize);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Throws NullPointerException for a null item before navigation is attempted.
        menuItem.getClass();
        return NavigationUI.onNavDestinationSelected(menuItem, (NavController) payload);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        DrawerLayout drawerLayout = (DrawerLayout) payload;
        // A drawer that is closed, or locked open, stays as it is, and false reports that no
        // action was taken.
        if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            return false;
        }
        drawerLayout.closeDrawer(view);
        return true;
    }

    @Override
    public final void run(IScope iScope) {
        switch (kind) {
            case 10: {
                // For code 10, payload is a gesture listener, which is wrapped together with the
                // scope and handed to withTransaction.
                iScope.withTransaction(new ScopeTransactionCallback((SentryGestureListener) payload, iScope, (byte) 7));
                break;
            }
            // For code 11, payload is an array used as an out parameter, and its slot 0 receives
            // the scope's current transaction.
            case 11:
                ((ITransaction[]) payload)[0] = iScope.getTransaction();
                break;
            default: {
                // For any other code, payload is a PropagationContext, which is passed with the
                // scope to withPropagationContext.
                iScope.withPropagationContext(new io.sentry.util.c(iScope, (PropagationContext) payload, (byte) 2));
                break;
            }
        }
    }

    @Override
    public final void run(Canvas canvas) {
        ((NavigationView) payload).f(canvas);
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 6:
                // Code 6 tests equality with payload itself, so payload must not be null; other
                // codes delegate to payload as a Predicate.
                return payload.equals(obj);
            default:
                return ((Predicate) payload).test(obj);
        }
    }
}
