// Stand-in for androidx.media3.exoplayer.SimpleExoPlayer (media3 is refused by the registry): a BasePlayer
// that also keeps the media source it was handed (getMediaSource lets a run see which kind was chosen).
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.BasePlayer;
import androidx.media3.exoplayer.source.MediaSource;

public class SimpleExoPlayer extends BasePlayer {
    private MediaSource mediaSource;

    public void setMediaSource(MediaSource source) {
        mediaSource = source;
        setMediaItem(source.getMediaItem(), 0);
    }

    public MediaSource getMediaSource() { return mediaSource; }

    public static final class Builder {
        public Builder(Context context, DefaultRenderersFactory renderersFactory) {}
        public SimpleExoPlayer build() { return new SimpleExoPlayer(); }
    }
}
