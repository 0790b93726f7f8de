// Stands in for WorkManager's NetworkStateTracker: the active network as a NetworkState.
package adapters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public final class NetworkTracker extends StateTracker {
    public NetworkTracker(Context context) {
        super(context);
    }

    @Override
    protected Object initialState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return new NetworkState(info != null && info.isConnected(),
                caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                cm.isActiveNetworkMetered(), info != null && !info.isRoaming());
    }
}
