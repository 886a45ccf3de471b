// Stand-in for a Sentry lambda class (io.sentry.util): applies a propagation context to a scope.
package io.sentry.util;

import io.sentry.IScope;
import io.sentry.PropagationContext;
import io.sentry.Scope;

public final class c implements Scope.IWithPropagationContext {
    public final IScope scope;
    public final PropagationContext context;
    public final byte kind;

    public c(IScope scope, PropagationContext context, byte kind) {
        this.scope = scope;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void accept(PropagationContext current) {
        scope.setPropagationContext(context);
    }
}
