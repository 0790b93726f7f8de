// Stand-in for androidx.media3.common.Player (media3 is refused by the registry): the members the app calls.
package androidx.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onIsPlayingChanged(boolean isPlaying) {}
        default void onPlayerError(PlaybackException error) {}
        default void onTracksChanged(Tracks tracks) {}
    }

    void addListener(Listener listener);
    void setMediaItem(MediaItem item, long startPositionMs);
    MediaItem getCurrentMediaItem();
    void prepare();
    void play();
    void pause();
    void stop();
    void release();
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    boolean isPlaying();
    int getPlaybackState();
    long getDuration();
    long getCurrentPosition();
    void seekTo(long positionMs);
    Tracks getCurrentTracks();
    TrackSelectionParameters getTrackSelectionParameters();
    void setTrackSelectionParameters(TrackSelectionParameters parameters);
}
