// Stand-in for androidx.media3.exoplayer.dash.DashMediaSource (media3 is refused by the registry).
package androidx.media3.exoplayer.dash;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.BaseMediaSource;

public final class DashMediaSource extends BaseMediaSource {
    private DashMediaSource(MediaItem item) { super(item); }

    public static final class Factory {
        /**
         * Both factories are ignored; media3 loads manifests and chunks through them.
         */
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) { }
        public DashMediaSource createMediaSource(MediaItem item) { return new DashMediaSource(item); }
    }
}
