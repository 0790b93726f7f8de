// Stand-in for androidx.media3.datasource.DefaultDataSourceFactory (media3 is refused by the registry).
package androidx.media3.datasource;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseFactory) {
    }
}
