// Stand-in for a Sentry Android lambda class: puts the gesture listener's transaction on a scope that has none.
package unnamed;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

public final class ScopeTransactionCallback implements Scope.IWithTransaction {
    public final SentryGestureListener listener;
    public final IScope scope;
    public final byte kind;

    public ScopeTransactionCallback(SentryGestureListener listener, IScope scope, byte kind) {
        this.listener = listener;
        this.scope = scope;
        this.kind = kind;
    }

    @Override
    public void accept(ITransaction transaction) {
        if (transaction == null && listener.activeTransaction != null) {
            scope.setTransaction(listener.activeTransaction);
        }
    }
}
