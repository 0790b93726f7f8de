// Stand-in for the UMP consent SDK's FormError.
package adapters;

public class ConsentFormError {
    public final int errorCode;
    public final String message;

    public ConsentFormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
