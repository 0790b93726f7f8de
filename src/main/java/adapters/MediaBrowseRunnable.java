/*
 * Runs a search when kind is 0, and a custom action for any other kind, on behalf of a browser
 * client. Both paths find the client's connection record by the binder of its messenger. They hand
 * the action string, extras and result handler to the service. When the binder has no connection
 * record, run does nothing and the result handler is never called.
 */
package adapters;

import android.os.Bundle;
import android.os.IBinder;

/** Runs a search (kind 0) or a custom action (any other kind) for a connected client. */
public final class MediaBrowseRunnable implements Runnable {
    public final int kind;
    public final ServiceStub stub;
    public final ServiceCallbacks callbacks;
    public final String action;
    public final Bundle extras;
    public final ResultHandler resultHandler;

    public MediaBrowseRunnable(ServiceStub stub, ServiceCallbacks callbacks, String action, Bundle extras, ResultHandler resultHandler, int kind) {
        this.kind = kind;
        this.stub = stub;
        this.callbacks = callbacks;
        this.action = action;
        this.extras = extras;
        this.resultHandler = resultHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                IBinder binder = this.callbacks.messenger.getBinder();
                // getOrDefault with null turns an unknown binder into the silent return below.
                ConnectionRecord connection = this.stub.service.mConnections.getOrDefault(binder, null);
                if (connection != null) {
                    this.stub.service.performSearch(this.action, this.extras, connection, this.resultHandler);
                    return;
                }
                return;
            }
            default: {
                IBinder binder = this.callbacks.messenger.getBinder();
                ConnectionRecord connection = this.stub.service.mConnections.getOrDefault(binder, null);
                if (connection == null) {
                    return;
                }
                this.stub.service.performCustomAction(this.action, this.extras, connection, this.resultHandler);
                return;
            }
        }
    }
}
