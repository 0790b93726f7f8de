// Stands in for kotlinx.coroutines.CompletedExceptionally: a failure and its handled flag.
package adapters;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ExceptionalState {
    public static final AtomicIntegerFieldUpdater<ExceptionalState> HANDLED =
            AtomicIntegerFieldUpdater.newUpdater(ExceptionalState.class, "handled");

    public final Throwable cause;
    public volatile int handled;

    public ExceptionalState(boolean handled, Throwable cause) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }
}
