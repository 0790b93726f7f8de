// Stand-in for androidx.media3.exoplayer.source.MediaSource (media3 is refused by the registry).
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
