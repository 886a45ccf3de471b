/*
 * Wraps an undelivered-element callback as a three-argument function: each call passes the stored
 * element and the third argument, cast to CoroutineContext, to callUndeliveredElement. The first
 * two arguments are ignored and Unit is returned.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.internal.OnUndeliveredElementKt;

public final class UndeliveredElementHandler implements Function3 {
    public final Function1 onUndelivered;

    public final Object element;

    public UndeliveredElementHandler(Object element, Function1 onUndelivered) {
        this.onUndelivered = onUndelivered;
        this.element = element;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        OnUndeliveredElementKt.callUndeliveredElement(this.onUndelivered, this.element, (CoroutineContext) context);
        return Unit.INSTANCE;
    }
}
