// Stand-in for androidx.media3.exoplayer.source.BaseMediaSource (media3 is refused by the registry): a
// source holds its item and the data source factory it would load through; it loads nothing.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public abstract class BaseMediaSource implements MediaSource {
    private final MediaItem mediaItem;
    public final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override public MediaItem getMediaItem() { return mediaItem; }
}
