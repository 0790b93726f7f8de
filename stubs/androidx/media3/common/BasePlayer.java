// Stand-in for androidx.media3.common.BasePlayer (media3 is refused by the registry). It decodes nothing:
// it keeps the item, position, duration, play flag and playback state, and tells its listeners when they change.
// reportDuration and reportError stand for what a decoder would find out about the stream.
package androidx.media3.common;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayer implements Player {
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem item;
    private long position;
    private long duration = C.TIME_UNSET;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private boolean released;
    private TrackSelectionParameters parameters = TrackSelectionParameters.DEFAULT;

    @Override public void addListener(Listener listener) { if (!released) listeners.add(listener); }

    @Override public void setMediaItem(MediaItem mediaItem, long startPositionMs) {
        item = mediaItem;
        position = Math.max(0, startPositionMs);
        duration = C.TIME_UNSET;
        if (state != STATE_IDLE) load();
    }

    @Override public MediaItem getCurrentMediaItem() { return item; }

    @Override public void prepare() { if (!released && (state == STATE_IDLE || state == STATE_ENDED)) load(); }

    private void load() {
        if (item == null) { update(playWhenReady, STATE_ENDED); return; }
        update(playWhenReady, STATE_BUFFERING);
        update(playWhenReady, STATE_READY);
    }

    @Override public void play() { setPlayWhenReady(true); }
    @Override public void pause() { setPlayWhenReady(false); }
    @Override public void stop() { update(playWhenReady, STATE_IDLE); }

    @Override public void release() {
        stop();
        released = true;
        listeners.clear();
    }

    @Override public void setPlayWhenReady(boolean play) { update(play, state); }
    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public boolean isPlaying() { return playWhenReady && state == STATE_READY; }
    @Override public int getPlaybackState() { return state; }
    @Override public long getDuration() { return duration; }
    @Override public long getCurrentPosition() { return position; }

    @Override public void seekTo(long positionMs) {
        position = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
    }

    @Override public Tracks getCurrentTracks() { return Tracks.EMPTY; }
    @Override public TrackSelectionParameters getTrackSelectionParameters() { return parameters; }
    @Override public void setTrackSelectionParameters(TrackSelectionParameters p) { parameters = p; }

    /** What a decoder would report once it knows the stream's length. */
    public void reportDuration(long durationMs) { duration = durationMs; }

    /** What a failing load would report: the player goes idle and its listeners get the error. */
    public void reportError(PlaybackException error) {
        update(playWhenReady, STATE_IDLE);
        for (Listener l : new ArrayList<>(listeners)) l.onPlayerError(error);
    }

    private void update(boolean play, int newState) {
        if (released || (play == playWhenReady && newState == state)) return;
        boolean wasPlaying = isPlaying();
        playWhenReady = play;
        state = newState;
        boolean playing = isPlaying();
        for (Listener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(play, newState);
            if (playing != wasPlaying) l.onIsPlayingChanged(playing);
        }
    }
}
