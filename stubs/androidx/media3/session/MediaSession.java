// Stand-in for androidx.media3.session.MediaSession (media3 is refused by the registry): holds the player
// until released.
package androidx.media3.session;

import android.content.Context;

import androidx.media3.common.Player;

public final class MediaSession {
    private Player player;

    private MediaSession(Player player) { this.player = player; }

    public Player getPlayer() { return player; }

    public void release() { player = null; }

    public static final class Builder {
        private final Player player;
        public Builder(Context context, Player player) { this.player = player; }
        public MediaSession build() { return new MediaSession(player); }
    }
}
