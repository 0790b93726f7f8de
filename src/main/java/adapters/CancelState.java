package adapters;

import androidx.core.os.CancellationSignal;

/**
 * Holds a cancellation flag and the listener to notify when a listener is set after cancellation.
 */
public final class CancelState {
    public boolean isCanceled;
    public CancellationSignal.OnCancelListener onCancelListener;
    public boolean cancelInProgress;

    public final void setCancelListener(CancellationSignal.OnCancelListener listener) {
        synchronized (this) {
            // Waits while a cancel notification is in progress. An interrupt is swallowed and the
            // wait continues.
            while (this.cancelInProgress) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            if (this.onCancelListener == listener) {
                return;
            }
            this.onCancelListener = listener;
            if (!this.isCanceled || listener == null) {
                return;
            }
        }
        // Called outside the lock, only for a changed, non-null listener when already cancelled.
        listener.onCancel();
    }
}
