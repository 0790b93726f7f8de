// Stands in for kotlin.coroutines.jvm.internal.SuspendLambda: create gives a continuation that
// runs the block when resumed.
package adapters;

public abstract class SuspendLambdaBase implements SuspendBlock {
    public ContinuationBase create(Object receiver, ContinuationBase completion) {
        return new ContinuationBase() {
            @Override
            public CoroutineContextBase getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                CoroutineHelpers.startCancellable(SuspendLambdaBase.this, receiver, completion);
            }
        };
    }
}
