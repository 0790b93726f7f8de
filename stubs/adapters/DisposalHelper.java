// Stands in for RxJava's DisposableHelper: DISPOSED, and validate, which refuses (and disposes) a
// second subscription.
package adapters;

public final class DisposalHelper {
    public static final Disposal DISPOSED = () -> { };

    public static boolean validate(Disposal current, Disposal next) {
        if (next == null) return false;
        if (current != null) {
            next.dispose();
            return false;
        }
        return true;
    }
}
