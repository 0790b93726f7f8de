// Stand-in for androidx.media3.exoplayer.source.BaseMediaSource (media3 is refused by the registry): a
// source holds its item; it loads nothing.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public abstract class BaseMediaSource implements MediaSource {
    private final MediaItem mediaItem;

    protected BaseMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override public MediaItem getMediaItem() { return mediaItem; }
}
