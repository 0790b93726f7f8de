/*
 * Plays one stream URL taken from the intent extras "channel_url" and "channel_title" in a local
 * ExoPlayer, choosing a media source type from the URL, and hands playback to a Cast receiver when
 * a Cast context is available. onCreate must run first: it builds the bandwidth meter, the data
 * source factory, the player and the media session before any playback starts. The castingToRemote
 * flag, set by goRemote and cleared by goLocal, decides which player gets key events and keeps
 * onResume from restarting local playback. The position is written to DBHelper on pause, at
 * playback end and on destroy, and the static helpers let other classes reach the private fields
 * and trigger the cast switches.
 */
package lantevik.streambox.activity;

import adapters.BaseActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.cast.CastPlayer;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.CastBridge;
import lantevik.streambox.Util.PipHelper;
import lantevik.streambox.Util.PlayerKeys;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.player.AudioTrackHelper;
import lantevik.streambox.Util.player.BrightnessVolumeControl;
import lantevik.streambox.Util.player.CustomPlayerView;
import lantevik.streambox.Util.player.ResumePrompt;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;

@UnstableApi
public class PlayerSingleURLActivity extends BaseActivity {

    /**
     * Process-wide cookie store, installed as the JVM default CookieHandler in onCreate so the
     * HTTP data sources share cookies; ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain
     * matches the server that set them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    private DefaultBandwidthMeter BANDWIDTH_METER;
    /**
     * Metered factory shared by HLS, progressive playback and DASH/SmoothStreaming chunk loading;
     * manifest loaders get a separate factory without the meter.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer exoPlayer;
    private CustomPlayerView playerView;
    private ProgressBar pb_player;
    private TextView tv_player_title;
    /**
     * Both are overwritten by intent extras and may become null; setMediaSource closes the screen
     * on a null or empty URL, and saveResume falls back to the URL when the title is null or
     * empty.
     */
    private String channelTitle = "", channelUrl = "";
    private SharedPref sharedPref;
    private DBHelper dbHelper;
    private AlertDialog resumeDialog;
    private CastContext castContext;
    private CastPlayer castPlayer;
    /**
     * True from goRemote until goLocal or a failed session start; activePlayer and onResume read
     * it to decide which player is in charge.
     */
    private boolean castingToRemote = false;
    private MediaSession mediaSession;

    /// Cast-aware key dispatch.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to whichever player activePlayer returns, so remote-control keys drive the
        // receiver while casting and the local player otherwise.
        if (PlayerKeys.handle(event, activePlayer())) return true;
        return super.dispatchKeyEvent(event);
    }

    private Player activePlayer() {
        // Falls back to exoPlayer whenever no cast player exists, even if the flag were set.
        return (castingToRemote && castPlayer != null) ? castPlayer : exoPlayer;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_player_single;
    }

    public int setAppCompat() {
        return 1;
    }
    @UnstableApi
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Boolean.TRUE.equals treats a null flag as portrait rather than throwing on unboxing.
        if (Boolean.TRUE.equals(Callback.isLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Screen security, RTL support & Status bar
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);

        sharedPref = new SharedPref(this);
        dbHelper = new DBHelper(this);

        channelTitle = getIntent().getStringExtra("channel_title");
        channelUrl = getIntent().getStringExtra("channel_url");
        pb_player = findViewById(R.id.pb_player);
        tv_player_title = findViewById(R.id.tv_player_title);

        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(this).build();
        // Must follow the meter creation on the previous line, because the meter is read here;
        // reversing them would build the factory with a null meter and no bandwidth reporting.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // Identity check, so the shared manager is installed once and later screens don't replace
        // it again.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        // PREFER ranks extension renderers ahead of the built-in ones when both can play a format.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).build();
        playerView = findViewById(R.id.nSoftsPlayerView);
        playerView.setPlayer(exoPlayer);
        // Media session for system media controls.
        mediaSession = new MediaSession.Builder(this, exoPlayer).build();

        // Chromecast support when a cast context is available.
        castContext = CastBridge.context(this);
        // With no Cast context castPlayer stays null, so goRemote and goLocal return at once and
        // activePlayer always yields exoPlayer.
        if (castContext != null) {
            castPlayer = new CastPlayer(castContext);
            castContext.getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
            CastBridge.bindButton(this, findViewById(R.id.iv_cast_button));
        }

        playerView.setShowVrButton(true);
        playerView.setShowSubtitleButton(true);
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowShuffleButton(true);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessVolumeControl(this));
        // The top bar with the title and back button shows and hides together with the playback
        // controls.
        playerView.setControllerVisibilityListener(visibility -> findViewById(R.id.rl_player_top).setVisibility(visibility));

        // On an empty URL this calls finish(), but onCreate still runs to the end and attaches
        // listeners and the resume prompt to an unprepared player.
        setMediaSource();

        // Resume playback prompt for VOD.
        resumeDialog = ResumePrompt.maybeShow(this, dbHelper, "single", channelUrl, "vod", exoPlayer);

        // Keeps the screen awake only while playing, shows the spinner while buffering, hides it
        // on ready or error, and saves the resume point at the end.
        exoPlayer.addListener(new Player.Listener(){

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
                playerView.setKeepScreenOn(isPlaying);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Stopping leaves the player idle with the error shown as a toast; nothing
                // retries, so the user must reopen the screen.
                exoPlayer.stop();
                pb_player.setVisibility(View.GONE);
                Toast.makeText(PlayerSingleURLActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                // States not listed, such as STATE_IDLE, leave the spinner as it was.
                if (playbackState == Player.STATE_READY) {
                    pb_player.setVisibility(View.GONE);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    pb_player.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_ENDED) {
                    // Save the resume position when playback ends.
                    saveResume();
                }
            }
        });

        findViewById(R.id.exo_resize).setOnClickListener(v -> setResize());


        AudioTrackHelper.bind(exoPlayer, findViewById(R.id.iv_audio_track));

        findViewById(R.id.iv_back_player).setOnClickListener(v -> onBackPressed());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No need to release player here as it will be handled in onDestroy
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whether or not a Cast context was found, unlike the listener removal below.
        CastBridge.unbindButton(this, findViewById(R.id.iv_cast_button));
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (castContext != null) {
            // Exceptions here are swallowed so the cast player and ExoPlayer below are still
            // released.
            try {
                castContext.getSessionManager()
                        .removeSessionManagerListener(castSessionListener, CastSession.class);
            } catch (Exception ignored) { }
        }
        if (castPlayer != null) {
            castPlayer.release();
            castPlayer = null;
        }
        if (resumeDialog != null && resumeDialog.isShowing()) {
            resumeDialog.dismiss();
        }
        if (exoPlayer != null) {
            // saveResume reads position and duration from exoPlayer, so it runs before the player
            // is released.
            saveResume();
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
            exoPlayer.release();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and routes it through onBackPressed; every other key goes to the
        // default handling.
        if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
            onBackPressed();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, including the pause that comes with entering picture-in-picture.
        saveResume();
        // In picture-in-picture the activity is paused but still visible, so local playback keeps
        // running; otherwise it is paused.
        if  (!PipHelper.isInPip(this)
                && exoPlayer!=null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Enters picture-in-picture when the user leaves the screen
     * while playing locally.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Only when the local player is set to play; while casting the receiver plays, so no
        // floating window is opened.
        if (!isFinishing() && !castingToRemote && exoPlayer != null
                && Boolean.TRUE.equals(exoPlayer.getPlayWhenReady())) {
            enterPictureInPictureModeSafe();
        }
    }

    private void enterPictureInPictureModeSafe() {
        PipHelper.enter(this);
    }

    @Override
    @UnstableApi
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode,
                                              Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Hide the controller in PiP and show it again when leaving PiP.
        if (playerView != null) {
            if (isInPictureInPictureMode) {
                playerView.hideController();
            } else if (!isFinishing()) {
                playerView.showController();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // While casting the receiver plays, so the local player stays paused.
        if (exoPlayer != null && !castingToRemote){
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Skipped in picture-in-picture so the floating window keeps playing after the full-screen
        // activity stops.
        if (!PipHelper.isInPip(this)) {
            if (exoPlayer!=null && exoPlayer.getPlayWhenReady()) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.getPlaybackState();
            }
        }
    }

    private void setMediaSource(){
        // TextUtils.isEmpty is true for both null and "", so a missing extra shows the invalid URL
        // error and closes the screen.
        if (TextUtils.isEmpty(channelUrl)) {
            Toast.makeText(this, getString(R.string.err_invalid_url), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tv_player_title.setText(channelTitle);
        Uri uri = Uri.parse(channelUrl);
        MediaSource mediaSource = buildMediaSource(uri);
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                // Chunks load through the metered factory, while the manifest uses a new unmetered
                // factory built for each call.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory), buildDataSourceFactory(false)).createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory), buildDataSourceFactory(false)).createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_RTSP:
                // RTSP brings its own transport and does not use the HTTP data source factories.
                return new RtspMediaSource.Factory().createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItemFor(uri));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private MediaItem mediaItemFor(Uri uri) {
        // This item is also what goRemote sends to the receiver, so its title and MIME type reach
        // the Cast device.
        return ApplicationUtil.mediaItemWith(uri, channelTitle, ApplicationUtil.mimeTypeFor(uri));
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // true passes the shared meter; false passes null, leaving the resulting factories with no
        // transfer listener.
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Cross-protocol redirects let an http URL redirect to https and back; keeping POST for
        // 302 redirects stops the method from being changed to GET.
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(this, "ExoPlayerDemo"))
                .setTransferListener(bandwidthMeter)
                .setAllowCrossProtocolRedirects(true)
                .setKeepPostFor302Redirects(true);
    }
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Wraps the HTTP factory so non-HTTP URIs such as file, asset and content are handled too.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Static accessors giving other classes access to the private player, view and spinner fields.
     */
    public static ProgressBar getProgressBar(PlayerSingleURLActivity player) {
        return player.pb_player;
    }

    public static CustomPlayerView getPlayerView(PlayerSingleURLActivity player) {
        return player.playerView;
    }

    public static SimpleExoPlayer getExoPlayer(PlayerSingleURLActivity player) {
        return player.exoPlayer;
    }

    public static void setTopBarVisibility(PlayerSingleURLActivity player, int visibility) {
        player.findViewById(R.id.rl_player_top).setVisibility(visibility);
    }

    public static void onBackClick(PlayerSingleURLActivity player, View view) {
        player.onBackPressed();
    }
    public static void onResizeClick(PlayerSingleURLActivity player, View view){ player.setResize(); }

    private void setResize(){
        ApplicationUtil.showText(playerView, getString(playerView.cycleResizeMode()));
    }

    /**
     * Clears the flag only; the view stays on whichever player it was showing.
     */
    public static void clearCastingFlag(PlayerSingleURLActivity p) { p.castingToRemote = false; }
    public static void onCastSessionEnded(PlayerSingleURLActivity p) { p.goLocal(); }
    public static void onCastSessionStarted(PlayerSingleURLActivity p, CastSession s) { p.goRemote(s); }
    public static void onPlaybackEnded(PlayerSingleURLActivity p) { p.saveResume(); }

    /**
     * Persist the current URL, position and duration via
     * {@link DBHelper#upsertResumeTime}. Single-URL playback uses the
     * fixed keys {@code "single"} and {@code "vod"}; the title falls
     * back to the URL when empty. Does nothing while the player is null.
     */
    private void saveResume() {
        // getDuration returns C.TIME_UNSET while the duration is unknown, and that value is stored
        // as is.
        if (exoPlayer == null) return;
        dbHelper.upsertResumeTime("single", channelUrl, "vod",
                channelTitle != null && !channelTitle.isEmpty() ? channelTitle : channelUrl,
                "",
                exoPlayer.getCurrentPosition(),
                exoPlayer.getDuration());
    }

    /**
     * Hand playback between ExoPlayer and CastPlayer, carrying the
     * current position across.
     */
    private final SessionManagerListener<CastSession> castSessionListener =
            new SessionManagerListener<CastSession>() {
                // Starting, ending, resuming and suspended events change nothing; players switch
                // only on started or resumed (to remote) and on ended or resume-failed (to local).
                @Override public void onSessionStarting(CastSession s) {}
                @Override public void onSessionEnding(CastSession s) {}
                @Override public void onSessionResuming(CastSession s, String sessionId) {}
                @Override public void onSessionSuspended(CastSession s, int reason) {
                }
                @Override public void onSessionResumed(CastSession s, boolean wasSuspended) {
                    goRemote(s);
                }
                @Override public void onSessionResumeFailed(CastSession s, int error) {
                    goLocal();
                }
                @Override public void onSessionStarted(CastSession s, String id) {
                    goRemote(s);
                }
                @Override public void onSessionStartFailed(CastSession s, int error) {
                    // goRemote has not run for this session, so the local player is still attached
                    // and only the flag is reset.
                    castingToRemote = false;
                }
                @Override public void onSessionEnded(CastSession s, int error) {
                    goLocal();
                }
            };

    private void goLocal() {
        // The flag check makes a second end or resume-failed callback a no-op instead of seeking
        // and playing again.
        if (exoPlayer == null || castPlayer == null || !castingToRemote) return;
        castingToRemote = false;
        long pos = castPlayer.getCurrentPosition();
        playerView.setPlayer(exoPlayer);
        // A zero position skips the seek, so ExoPlayer resumes from where it was paused; 120000 ms
        // on the receiver seeks local playback to 2:00.
        if (pos > 0) exoPlayer.seekTo(pos);
        // Local playback restarts even if the receiver was paused when the session ended.
        exoPlayer.play();
    }

    private void goRemote(CastSession session) {
        if (exoPlayer == null || castPlayer == null) return;
        // Set before the item check, so even with nothing to send the view shows the cast player
        // and local playback stays paused.
        castingToRemote = true;
        boolean wasPlaying = Boolean.TRUE.equals(exoPlayer.getPlayWhenReady());
        long pos = exoPlayer.getCurrentPosition();
        MediaItem item = exoPlayer.getCurrentMediaItem();
        exoPlayer.pause();
        playerView.setPlayer(castPlayer);
        // A null localConfiguration means the item carries no URI, so nothing is loaded on the
        // receiver.
        if (item != null && item.localConfiguration != null) {
            // The second argument is the start position in milliseconds, so a local position of
            // 95000 starts the receiver at 1:35.
            castPlayer.setMediaItem(item, pos);
            castPlayer.prepare();
            // The receiver only starts playing if the local player was set to play; otherwise it
            // stays prepared and paused.
            if (wasPlaying) castPlayer.play();
        }
    }
}
