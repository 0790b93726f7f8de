/*
 * Maps media remote keys to actions on a Media3 Player and tells the caller whether each key was
 * used.
 */
package lantevik.streambox.Util;

import android.view.KeyEvent;

import androidx.media3.common.C;
import androidx.media3.common.Player;

public final class PlayerKeys {

    /**
     * Fast forward and rewind step 30 seconds each way.
     */
    private static final long SEEK_MS = 30_000L;

    private PlayerKeys() {}

    public static boolean handle(KeyEvent ev, Player player) {
        // Only key-down events act, so a press is not applied again on key-up.
        if (player == null || ev.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (ev.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Holding play/pause sends repeats; only the first event toggles, so a held key
                // doesn't flip playback back and forth.
                if (ev.getRepeatCount() == 0) {
                    // An idle player is prepared before play is requested.
                    if (player.getPlaybackState() == Player.STATE_IDLE) player.prepare();
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (player.getPlaybackState() == Player.STATE_IDLE) player.prepare();
                player.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                return seekBy(player, SEEK_MS);
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                return seekBy(player, -SEEK_MS);
            default:
                return false;
        }
    }

    private static boolean seekBy(Player player, long deltaMs) {
        long duration = player.getDuration();
        // The seek keys are left unhandled when there is no known duration.
        if (duration == C.TIME_UNSET || duration <= 0) return false; // ignore on live/unknown
        long target = player.getCurrentPosition() + deltaMs;
        // Clamped to the media bounds: at 10 s into a 120 s item, rewind gives 10000 - 30000 =
        // -20000, which becomes 0.
        target = Math.max(0, Math.min(target, duration));
        player.seekTo(target);
        return true;
    }
}
