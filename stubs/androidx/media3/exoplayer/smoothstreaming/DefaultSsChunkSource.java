// Stand-in for androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource (media3 is refused by the registry).
package androidx.media3.exoplayer.smoothstreaming;

import androidx.media3.datasource.DataSource;

public final class DefaultSsChunkSource {
    private DefaultSsChunkSource() {}

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) { }
    }
}
