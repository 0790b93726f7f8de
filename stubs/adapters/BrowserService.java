// Stands in for androidx.media's MediaBrowserServiceCompat: connections by client binder; a search
// or custom action answers through the ResultHandler (0 with a bundle, -1 without).
package adapters;

import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class BrowserService {
    public final Map<IBinder, ConnectionRecord> mConnections = new HashMap<>();

    public void performSearch(String query, Bundle extras, ConnectionRecord connection, ResultHandler handler) {
        send(handler, onSearch(query, extras, connection));
    }

    public void performCustomAction(String action, Bundle extras, ConnectionRecord connection, ResultHandler handler) {
        send(handler, onCustomAction(action, extras, connection));
    }

    protected Bundle onSearch(String query, Bundle extras, ConnectionRecord connection) {
        return null;
    }

    protected Bundle onCustomAction(String action, Bundle extras, ConnectionRecord connection) {
        return null;
    }

    private static void send(ResultHandler handler, Bundle result) {
        handler.send(result == null ? -1 : 0, result);
    }
}
