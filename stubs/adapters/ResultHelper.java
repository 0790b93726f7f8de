// Stands in for kotlin.Result's helpers: a failed result is a Failure holding its exception.
package adapters;

public final class ResultHelper {
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
