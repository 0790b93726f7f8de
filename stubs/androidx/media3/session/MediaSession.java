// Stand-in for androidx.media3.session.MediaSession (media3 is refused by the registry); no media
// controller connects here.
package androidx.media3.session;

import android.content.Context;

import androidx.media3.common.Player;

public final class MediaSession {
    private MediaSession() { }

    public void release() { }

    public static final class Builder {
        public Builder(Context context, Player player) { }
        public MediaSession build() { return new MediaSession(); }
    }
}
