// Stands in for MediaBrowserServiceCompat.ConnectionRecord: one connected client.
package adapters;

public final class ConnectionRecord {
}
