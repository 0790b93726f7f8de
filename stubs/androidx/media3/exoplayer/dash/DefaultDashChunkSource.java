// Stand-in for androidx.media3.exoplayer.dash.DefaultDashChunkSource (media3 is refused by the registry).
package androidx.media3.exoplayer.dash;

import androidx.media3.datasource.DataSource;

public final class DefaultDashChunkSource {
    private DefaultDashChunkSource() {}

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) { }
    }
}
