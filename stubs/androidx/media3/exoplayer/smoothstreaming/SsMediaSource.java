// Stand-in for androidx.media3.exoplayer.smoothstreaming.SsMediaSource (media3 is refused by the registry).
package androidx.media3.exoplayer.smoothstreaming;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.BaseMediaSource;

public final class SsMediaSource extends BaseMediaSource {
    private SsMediaSource(MediaItem item) { super(item); }

    public static final class Factory {
        /**
         * Both factories are ignored; media3 loads manifests and chunks through them.
         */
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) { }
        public SsMediaSource createMediaSource(MediaItem item) { return new SsMediaSource(item); }
    }
}
