// Stands in for kotlinx.coroutines' start helpers (startCoroutineCancellable, intercepted, thread
// context, createFailure). There is no dispatcher: blocks run on the calling thread.
package adapters;

public final class CoroutineHelpers {
    public static final ThreadLocal<CoroutineContextBase> CURRENT = new ThreadLocal<>();

    public static void startCancellable(SuspendBlock block, Object receiver, ContinuationBase completion) {
        Object result;
        try {
            result = block.invoke(receiver, completion);
        } catch (Throwable e) {
            result = createFailure(e);
        }
        if (result != SuspendMarker.COROUTINE_SUSPENDED) completion.resumeWith(result);
    }

    /**
     * Returned unchanged, while kotlinx wraps it with the context's interceptor.
     */
    public static ContinuationBase intercepted(ContinuationBase continuation) {
        return continuation;
    }

    /**
     * countOrElement is ignored here, and only the thread-local is swapped.
     */
    public static Object updateThreadContext(CoroutineContextBase context, Object countOrElement) {
        CoroutineContextBase old = CURRENT.get();
        CURRENT.set(context);
        return old;
    }

    public static void restoreThreadContext(CoroutineContextBase context, Object oldState) {
        CURRENT.set((CoroutineContextBase) oldState);
    }

    public static Object createFailure(Throwable exception) {
        return new ResultHelper.Failure(exception);
    }
}
