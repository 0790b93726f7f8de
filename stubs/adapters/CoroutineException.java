// Stands in for kotlin's NoWhenBranchMatchedException / kotlinx's CompletionHandlerException.
package adapters;

public class CoroutineException extends RuntimeException {
    public CoroutineException(int code) {
        super("Unexpected coroutine branch " + code);
    }
}
