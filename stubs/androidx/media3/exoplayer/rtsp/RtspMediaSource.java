// Stand-in for androidx.media3.exoplayer.rtsp.RtspMediaSource (media3 is refused by the registry).
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.BaseMediaSource;

public final class RtspMediaSource extends BaseMediaSource {
    private RtspMediaSource(MediaItem item) { super(item); }

    public static final class Factory {
        /**
         * Media3 throws on an item without uri.
         */
        public RtspMediaSource createMediaSource(MediaItem item) { return new RtspMediaSource(item); }
    }
}
