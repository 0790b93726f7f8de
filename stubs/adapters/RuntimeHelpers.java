// Stands in for kotlinx.coroutines' handleCoroutineException and kotlin's TypeIntrinsics arity check.
package adapters;

public final class RuntimeHelpers {
    /**
     * The context is ignored here; kotlinx.coroutines first asks the context's exception handler.
     */
    public static void handleCoroutineException(CoroutineContextBase context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    public static void checkArity(int arity, Object block) {
        if (!(block instanceof SuspendBlock)) {
            throw new ClassCastException(block + " cannot be cast to a function of arity " + arity);
        }
    }
}
