/*
 * Runs a suspend block as a coroutine that is its own job, its own scope and its own continuation.
 * The constructor links to the parent job found in the parent context, then builds its own context
 * from that parent context plus itself. dispatch starts the block according to a StartMode, and
 * results come back through resumeWith. resumeWith wraps a failure in an ExceptionalState,
 * completes the job once, and calls afterResume unless the job is still waiting on children.
 */
package adapters;

/** Base class for a coroutine that is at once a job, a scope and a continuation. */
public abstract class AbstractCoroutine extends JobSupportBase implements CoroutineScopeBase, ContinuationBase {

  public final CoroutineContextBase context;

  public AbstractCoroutine(CoroutineContextBase parentContext, boolean active) {
    super(active);
    // The parent job must be linked before the context is built, because the context then carries
    // this coroutine in place of the parent's entry.
    initParentJob((JobBase) parentContext.get(JobKey.KEY));
    this.context = parentContext.plus(this);
  }

  @Override
  public final void onCompletionInternal(Object value) {
    if (!(value instanceof ExceptionalState)) {
      return;
    }
    ExceptionalState state = (ExceptionalState) value;
    Throwable cause = state.cause;
    ExceptionalState.HANDLED.get(state);
  }

  @Override
  public final CoroutineContextBase getCoroutineContext() {
    return context;
  }

  @Override
  public final void handleOnCompletionException(CoroutineException exception) {
    RuntimeHelpers.handleCoroutineException(context, exception);
  }

  @Override
  public final String cancelMessage() {
    return getClass().getSimpleName() + " was cancelled";
  }

  @Override
  public final CoroutineContextBase getContext() {
    return context;
  }

  @Override
  public final void resumeWith(Object result) {
    Throwable exception = ResultHelper.exceptionOrNull(result);
    // An exception result is wrapped as ExceptionalState(false, exception), while any other result
    // is passed to the job as it is.
    final Object encoded = makeCompletingOnce(exception != null ? new ExceptionalState(false, exception) : result);
    // A job waiting on children has not finished yet, so afterResume is skipped here.
    if (encoded == JobMarkers.COMPLETING_WAITING_CHILDREN) return;
    afterResume(encoded);
  }

  public final void dispatch(StartMode start, AbstractCoroutine receiver, SuspendBlock block) {
    // DEFAULT starts cancellably, LAZY starts nothing, ATOMIC creates, intercepts and resumes with
    // UnitValue, and UNDISPATCHED invokes the block on the calling thread. Any other mode throws.
    switch (start) {
      case DEFAULT:
        CoroutineHelpers.startCancellable(block, receiver, this);
        break;
      case LAZY:
        // Nothing is started for this mode.
        break;
      case ATOMIC:
        CoroutineHelpers.intercepted(((SuspendLambdaBase) block).create(receiver, this)).resumeWith(UnitValue.INSTANCE);
        break;
      case UNDISPATCHED:
        Object invokeResult;
        try {
          CoroutineContextBase context = this.context;
          // The thread context is switched for the block's run and restored in the finally, even
          // when the block throws.
          Object oldValue = CoroutineHelpers.updateThreadContext(context, null);
          try {
            RuntimeHelpers.checkArity(2, block);
            invokeResult = block.invoke(receiver, this);
          } finally {
            CoroutineHelpers.restoreThreadContext(context, oldValue);
          }
        } catch (final Throwable e) {
          // A throw from the block becomes a failure result instead of leaving this method.
          resumeWith(CoroutineHelpers.createFailure(e));
          return;
        }
        // COROUTINE_SUSPENDED means the block will resume this coroutine later itself, so only a
        // direct result is passed on here.
        if (invokeResult != SuspendMarker.COROUTINE_SUSPENDED) {
          resumeWith(invokeResult);
        }
        break;
      default:
        throw new CoroutineException(7);
    }
  }

}
