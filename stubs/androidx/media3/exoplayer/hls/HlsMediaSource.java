// Stand-in for androidx.media3.exoplayer.hls.HlsMediaSource (media3 is refused by the registry).
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.BaseMediaSource;

public final class HlsMediaSource extends BaseMediaSource {
    private HlsMediaSource(MediaItem item) { super(item); }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) { }
        /**
         * Accepts an item without a uri; media3 throws here.
         */
        public HlsMediaSource createMediaSource(MediaItem item) { return new HlsMediaSource(item); }
    }
}
