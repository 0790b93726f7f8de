// Stands in for kotlin.coroutines.Continuation: a context and a resume with a result.
package adapters;

public interface ContinuationBase {
    CoroutineContextBase getContext();

    void resumeWith(Object result);
}
