/*
 * Wraps a one-argument handler as a three-argument function: the first argument, cast to
 * Throwable, goes to the handler, while the others are ignored and Unit is returned.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;


public final class ContinuationCancelHandler implements Function3 {
    public final Function1 handler;

    public ContinuationCancelHandler(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        this.handler.invoke((Throwable) cause);
        return Unit.INSTANCE;
    }
}
