// Stand-in for androidx.media3.exoplayer.source.ProgressiveMediaSource (media3 is refused by the registry).
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public final class ProgressiveMediaSource extends BaseMediaSource {
    private ProgressiveMediaSource(MediaItem item) { super(item); }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) { }
        /**
         * Accepts an item without a uri; media3 throws here.
         */
        public ProgressiveMediaSource createMediaSource(MediaItem item) { return new ProgressiveMediaSource(item); }
    }
}
