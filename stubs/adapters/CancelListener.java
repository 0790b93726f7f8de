// Stands in for androidx.core.os.CancellationSignal.OnCancelListener.
package adapters;

public interface CancelListener {
    void onCancel();
}
