// Stands in for MediaBrowserServiceCompat.ServiceCallbacksCompat: the client's messenger.
package adapters;

import android.os.Messenger;

public final class ServiceCallbacks {
    public final Messenger messenger;

    public ServiceCallbacks(Messenger messenger) {
        this.messenger = messenger;
    }
}
