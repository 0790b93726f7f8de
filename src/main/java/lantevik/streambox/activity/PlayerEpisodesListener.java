/*
 * Reacts to the episode player's events through PlayerEpisodesActivity's static accessors. It
 * shows the progress bar while buffering, saves the resume position when playback ends and keeps
 * the screen on while playing. On an error it either reloads the source once after a delay or
 * stops the player and shows a message.
 */
package lantevik.streambox.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import lantevik.streambox.Util.StreamErrorHelper;

/**
 * Player callbacks for the series-episodes player.
 */
class PlayerEpisodesListener implements Player.Listener {

    final PlayerEpisodesActivity owner;
    public PlayerEpisodesListener(PlayerEpisodesActivity ctx) {
        this.owner = ctx;
    }

    /** Reloads the current source after a retryable error. */
    private void retryPlayback() {
        // Exceptions from the reload are swallowed, for example the IllegalStateException thrown
        // for an unsupported stream type.
        try { PlayerEpisodesActivity.reloadMediaSource(owner); } catch (Exception ignored) {}
    }

    /**
     * The idle state changes nothing here, so the progress bar keeps its last visibility.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
        if (playbackState == Player.STATE_BUFFERING) {
            PlayerEpisodesActivity.getProgressBar(owner).setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            PlayerEpisodesActivity.getProgressBar(owner).setVisibility(View.GONE);
        } else if (playbackState == Player.STATE_ENDED) {
            // Save the final position when playback ends.
            PlayerEpisodesActivity.saveResumeState(owner);
        }
    }

    /**
     * Only one automatic retry is made per episode, because reloads do not reset the counter. For
     * example, a first retryable error sets the counter to 1 and reloads after 2000 ms, and the
     * next error stops the player with the long message.
     */
    public void onPlayerError(PlaybackException e) {
        String msg = StreamErrorHelper.friendlyMessage(e);
        if (StreamErrorHelper.isRetryable(e) && PlayerEpisodesActivity.getSourceRetries(owner) == 0) {
            PlayerEpisodesActivity.setSourceRetries (owner,PlayerEpisodesActivity.getSourceRetries (owner) + 1);
            Toast.makeText(owner, msg + " - retrying", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(this::retryPlayback, 2000);
            Player.Listener.super.onPlayerError(e);
            return;
        }
        PlayerEpisodesActivity.getExoPlayer(owner).stop();
        PlayerEpisodesActivity.getProgressBar(owner).setVisibility(View.GONE);
        Toast.makeText(owner, msg, Toast.LENGTH_LONG).show();
        Player.Listener.super.onPlayerError(e);
    }

    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
        // Keep-screen-on.
        PlayerEpisodesActivity.getPlayerView(owner).setKeepScreenOn(isPlaying);
    }
}
