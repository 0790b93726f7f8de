/*
 * Plays the series episode at Callback.playPosEpisodes from the shared Callback.arrayListEpisodes
 * list, and lets the user switch episodes from a horizontal list, cast to a remote device, or
 * resume from a saved position. onCreate builds the data-source chain, the local player, a media
 * session and, when a cast context exists, a cast player. It then calls setMediaSource, which
 * resolves the stream URL and loads it. The list index is shared static state: episode clicks, the
 * list panel and the resume store all read or write it. PlayerEpisodesListener reports buffering,
 * errors and the end of playback back through the static accessors, and the lifecycle callbacks
 * pause playback, save the resume position and release resources.
 */
package lantevik.streambox.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;

import adapters.ActivityClickListener;
import adapters.ActivityListener;
import adapters.BaseActivity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.cast.CastPlayer;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import lantevik.streambox.Util.WatchReporter;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.player.AudioTrackHelper;
import lantevik.streambox.Util.player.BrightnessVolumeControl;
import lantevik.streambox.Util.player.CustomPlayerView;
import lantevik.streambox.Util.player.ResumePrompt;
import lantevik.streambox.adapter.player.AdapterEpisodesPlayer;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.series.ItemEpisodes;
import lantevik.streambox.m3u.M3uXtreamBridge;

@UnstableApi
public class PlayerEpisodesActivity extends BaseActivity {

    /**
     * One process-wide cookie store that only accepts cookies from the server that set them.
     * onCreate installs it as the default handler so every HTTP load shares it.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * The local player. setMediaSource always loads into it, even while casting, so it holds the
     * current episode for a later switch back to local playback.
     */
    private SimpleExoPlayer exoPlayer;
    private CustomPlayerView playerView;
    private RelativeLayout rl_data;
    private TextView tv_player_title;
    private ProgressBar pb_player;
    /**
     * Shared meter. buildDataSourceFactory(true) attaches it, and buildDataSourceFactory(false)
     * passes null instead.
     */
    private DefaultBandwidthMeter BANDWIDTH_METER;
    /**
     * Built with the bandwidth meter. buildMediaSource uses it for HLS, progressive and DASH/SS
     * chunk loads.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private RecyclerView rv;
    private AdapterEpisodesPlayer adapter;

    // Resume-from-last-position store
    private SharedPref sharedPref;
    private DBHelper   dbHelper;
    /**
     * Kept so that onDestroy can dismiss the prompt if it is still showing.
     */
    private AlertDialog resumeDialog;
    /**
     * Offers to resume the current episode, keyed by playlist id, episode id and the "series"
     * type, the same key saveResume writes. It returns early on an empty list or an out-of-range
     * index, so get() cannot throw. onCreate calls it after setMediaSource, so the player passed
     * in already holds the episode.
     */
    private void maybeShowResumeDialog() {
        if (Callback.arrayListEpisodes.isEmpty()) return;
        if (Callback.playPosEpisodes < 0 || Callback.playPosEpisodes >= Callback.arrayListEpisodes.size())
            return;
        resumeDialog = ResumePrompt.maybeShow(this, dbHelper,
                sharedPref.getResumePlaylistId(),
                Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getId(),
                "series",
                exoPlayer);
    }
    /**
     * Writes the current position and duration under the key maybeShowResumeDialog reads, together
     * with the title and container extension. It is called from onPause, from onDestroy before
     * release, and from the listener when playback ends.
     */
    private void saveResume() {
        if (exoPlayer == null || Callback.arrayListEpisodes.isEmpty()) return;
        if (Callback.playPosEpisodes < 0 || Callback.playPosEpisodes >= Callback.arrayListEpisodes.size()) return;
        dbHelper.upsertResumeTime(
                sharedPref.getResumePlaylistId(),
                Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getId(),
                "series",
                Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getTitle(),
                Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getContainerExtension(),
                exoPlayer.getCurrentPosition(),
                exoPlayer.getDuration());
    }
    /**
     * Wraps exoPlayer only, never castPlayer; it is released in onDestroy.
     */
    private MediaSession mediaSession;

    // Cast
    private CastPlayer         castPlayer;
    private CastContext        castContext;
    /**
     * True from goRemote until goLocal. It decides which player gets key events, and whether
     * setMediaSource and onResume start local playback.
     */
    private boolean            castingToRemote = false;
    /**
     * Target for key events. If the flag is set but no cast player exists, it falls back to
     * exoPlayer.
     */
    private Player activePlayer() {
        return (castingToRemote && castPlayer != null) ? castPlayer : exoPlayer;
    }

    /**
     * Maps cast session events onto the two hand-overs. Started and resumed sessions move playback
     * to the receiver, and ended or failed resumes bring it back. A failed start only clears the
     * flag, because nothing was handed over yet.
     */
    private final SessionManagerListener<CastSession> castSessionListener =
            new SessionManagerListener<CastSession>() {
        @Override public void onSessionStarting(CastSession s) {}
        @Override public void onSessionStarted(CastSession s, String id) { goRemote(s); }
        @Override public void onSessionStartFailed(CastSession s, int err) { castingToRemote = false; }
        @Override public void onSessionEnding(CastSession s) {}
        @Override public void onSessionEnded(CastSession s, int err) { goLocal(); }
        @Override public void onSessionResuming(CastSession s, String id) {}
        @Override public void onSessionResumed(CastSession s, boolean wasSuspended) { goRemote(s); }
        @Override public void onSessionResumeFailed(CastSession s, int err) { goLocal(); }
        @Override public void onSessionSuspended(CastSession s, int reason) {}
    };

    /**
     * Play state, position and item are read before pausing, so the receiver continues where local
     * playback was. For example, local playing at 754000 ms makes the cast player start at 754000
     * and play. An item without localConfiguration is not sent, but the view still switches to
     * castPlayer.
     */
    private void goRemote(@SuppressWarnings("unused") CastSession session) {
        if (exoPlayer == null || castPlayer == null) return;
        castingToRemote = true;
        boolean wasPlaying = Boolean.TRUE.equals(exoPlayer.getPlayWhenReady());
        long pos = exoPlayer.getCurrentPosition();
        MediaItem item = exoPlayer.getCurrentMediaItem();
        exoPlayer.pause();
        playerView.setPlayer(castPlayer);
        if (item != null && item.localConfiguration != null) {
            castPlayer.setMediaItem(item, pos);
            castPlayer.prepare();
            if (wasPlaying) castPlayer.play();
        }
    }
    /**
     * The castingToRemote guard makes a repeated end or failure event a no-op. A remote position
     * of 0 or less is not seeked, so local keeps its own position. Local playback always starts,
     * whatever the remote state was.
     */
    private void goLocal() {
        if (exoPlayer == null || castPlayer == null || !castingToRemote) return;
        castingToRemote = false;
        long pos = castPlayer.getCurrentPosition();
        playerView.setPlayer(exoPlayer);
        if (pos > 0) exoPlayer.seekTo(pos);
        exoPlayer.play();
    }

    /**
     * Whether the episode panel rl_data is shown. playerList and onBackPressed toggle it.
     */
    public boolean          isOpenList          = false;

    public int setAppCompat() {
        return 1;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_player_episodes;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // TRUE.equals also copes with a null flag, which leaves the orientation unchanged.
        if (Boolean.TRUE.equals(Callback.isLandscape)){setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);}
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        sharedPref = new SharedPref(this);
        dbHelper   = new DBHelper(this);

        rl_data = findViewById(R.id.rl_data);
        // Taps land on a handler that does nothing, so they do not fall through to the player view
        // underneath the panel.
        rl_data.setOnClickListener(PlayerEpisodesActivity::onRootClicked);

        pb_player = findViewById(R.id.pb_player);
        tv_player_title = findViewById(R.id.tv_player_title);

        // Download data source to get bandwidth statistics
        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(this).build();
        // BANDWIDTH_METER must already be built, because buildDataSourceFactory(true) reads the
        // field.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // The default handler is replaced only when it is not already this store, so reopening the
        // player keeps the existing cookies.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // Create builder
        DefaultRenderersFactory renderFactory = new DefaultRenderersFactory(this)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        // PREFER mode picks extension decoders ahead of platform decoders when both can play a
        // format.
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this, renderFactory);

        // Create player
        exoPlayer = builder.build();
        playerView = findViewById(R.id.nSoftsPlayerView);
        playerView.setPlayer(exoPlayer);
        mediaSession = new MediaSession.Builder(this, exoPlayer).build();

        // Cast setup; skipped when no cast context is available.
        castContext = CastBridge.context(this);
        // When CastBridge gives no context, castPlayer stays null. goRemote, goLocal, activePlayer
        // and setMediaSource all check for that and keep local playback.
        if (castContext != null) {
            castPlayer = new CastPlayer(castContext);
            castContext.getSessionManager().addSessionManagerListener(
                    castSessionListener, CastSession.class);
            CastBridge.bindButton(this, findViewById(R.id.iv_cast_button));
        }

        playerView.setShowVrButton(true);
        playerView.setShowSubtitleButton(true);
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setControllerVisibilityListener(new ActivityListener(this));
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessVolumeControl(this));
        // The adapter does not exist yet at this point, so setMediaSource skips its list-highlight
        // branch on this first load.
        setMediaSource();
        maybeShowResumeDialog();
        exoPlayer.addListener(new PlayerEpisodesListener(this));

        findViewById(R.id.exo_resize).setOnClickListener(new ActivityClickListener(this, 0));
		AudioTrackHelper.bind(exoPlayer, findViewById(R.id.iv_audio_track));


        findViewById(R.id.iv_back_player).setOnClickListener(new ActivityClickListener(this, 1));
        findViewById(R.id.iv_close_player_list).setOnClickListener(new ActivityClickListener(this, 2));
        findViewById(R.id.ll_player_list).setOnClickListener(new ActivityClickListener(this, 3));

        rv = findViewById(R.id.rv);
        // With an empty list the adapter stays null, which playerList and setMediaSource check
        // before using it.
        if (!Callback.arrayListEpisodes.isEmpty()){
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            rv.setLayoutManager(mLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setHasFixedSize(true);
            adapter = new AdapterEpisodesPlayer(this, Callback.arrayListEpisodes, new ActivityListener(this));
            rv.setAdapter(adapter);
        }
    }

    /**
     * Every HTTP request sends a fixed user agent, reports transfers to the given meter (a null
     * meter means no reporting), follows redirects between http and https, and keeps POST across
     * 302 redirects.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent("Mozilla/5.0 (Linux; Android 13; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .setTransferListener(bandwidthMeter)
                .setAllowCrossProtocolRedirects(true)
                .setKeepPostFor302Redirects(true);
    }

    /**
     * The HTTP factory is wrapped in DefaultDataSourceFactory, so file, content and asset URIs
     * load as well as HTTP ones.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * The source type is inferred from the URI: ".../42.m3u8" gives HLS, and ".../42.mkv" gives
     * CONTENT_TYPE_OTHER, so progressive. DASH and SS manifests load without the meter, while
     * their chunks use mediaDataSourceFactory with it. RTSP uses its own transport. Any other type
     * throws IllegalStateException out of setMediaSource.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)
                ).createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)
                ).createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItemFor(uri));
            case C.CONTENT_TYPE_RTSP:
                return new RtspMediaSource.Factory().createMediaSource(mediaItemFor(uri));
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    public static ProgressBar getProgressBar(PlayerEpisodesActivity playerEpisodesActivity) {
        return playerEpisodesActivity.pb_player;
    }

    /**
     * When PlayerKeys consumes a key, the activity's own handling, including onKeyDown, is
     * skipped.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Route key events to the active player first.
        if (PlayerKeys.handle(event, activePlayer())) return true;
        return super.dispatchKeyEvent(event);
    }

    /**
     * These static forwarders let the package's listener classes reach the private handlers.
     */
    public static void onPlayerListButtonClicked(PlayerEpisodesActivity playerEpisodesActivity, View view) {
        playerEpisodesActivity.onPlayerListButtonClicked(view);
    }
    private void onPlayerListButtonClicked(View view){
        playerList();
    }

    public static void onResizeClicked(PlayerEpisodesActivity playerEpisodesActivity, View view) {
        playerEpisodesActivity.onResizeClicked(view);
    }
    private void onResizeClicked(View view){
        setResize();
    }

    public static void onBackClicked(PlayerEpisodesActivity playerEpisodesActivity, View view) {
        playerEpisodesActivity.onBackClicked(view);
    }
    private void onBackClicked(View view){
        finish();
    }

    public static void onRootClicked(View view) {
        // Consumes taps on the list panel.
    }

    public static void onPlayerListCloseClicked(PlayerEpisodesActivity playerEpisodesActivity, View view) {
        playerEpisodesActivity.onPlayerListCloseClicked(view);
    }
    private void onPlayerListCloseClicked(View view){
        playerList();
    }
    public static void setControlsVisibility(PlayerEpisodesActivity playerEpisodesActivity, int visibility) {
        playerEpisodesActivity.setControlsVisibility(visibility);
    }
    /**
     * The top and bottom control bars are always shown or hidden together.
     */
    private void setControlsVisibility(int visibility) {
        findViewById(R.id.rl_player_top).setVisibility(visibility);
        findViewById(R.id.rl_player_bottom).setVisibility(visibility);
    }

    public static void onEpisodeClicked(PlayerEpisodesActivity playerEpisodesActivity, ItemEpisodes itemEpisodes, int position) {
        playerEpisodesActivity.onEpisodeClicked(itemEpisodes, position);
    }
    /**
     * Resets the retry budget, so the newly chosen episode gets its own single automatic retry
     * from the listener.
     */
    private void onEpisodeClicked(ItemEpisodes itemEpisodes, int position) {
        Callback.playPosEpisodes = position;
        sourceRetries = 0;
        setMediaSource();
    }

    /**
     * The index is clamped before scrolling. For example, playPosEpisodes 7 with 5 items gives 4,
     * and -1 gives 0.
     */
    private void playerList(){
        if (isOpenList){
            isOpenList = false;
            rl_data.setVisibility(View.GONE);
        } else {
            isOpenList = true;
            rl_data.setVisibility(View.VISIBLE);
            // Scroll to + highlight the currently-playing cell.
            if (!Callback.arrayListEpisodes.isEmpty() && adapter != null) {
                int cur = Math.max(0, Math.min(Callback.playPosEpisodes, Callback.arrayListEpisodes.size() - 1));
                rv.scrollToPosition(cur);
                adapter.select(cur);
            }
        }
    }

    /**
     * The listener reads and bumps this counter. Only an episode click resets it to 0.
     */
    public static void setSourceRetries(PlayerEpisodesActivity playerEpisodesActivity, int retries) {
        playerEpisodesActivity.sourceRetries = retries;
    }

    public static int getSourceRetries(PlayerEpisodesActivity playerEpisodesActivity) {
        return playerEpisodesActivity.sourceRetries;
    }

    public static void switchToLocal(PlayerEpisodesActivity playerEpisodesActivity) {
        playerEpisodesActivity.goLocal();
    }

    public static void switchToRemote(PlayerEpisodesActivity playerEpisodesActivity, CastSession castSession) {
        playerEpisodesActivity.goRemote(castSession);
    }

    public static void saveResumeState(PlayerEpisodesActivity playerEpisodesActivity) {
        playerEpisodesActivity.saveResume();
    }
    private void setMediaSource() {
        // With an empty list nothing is loaded and the current media stays.
        if(!Callback.arrayListEpisodes.isEmpty()){

            String resolvedUrl = M3uXtreamBridge.resolveStreamUrl(
                    this, Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getId());

            // Without a resolved URL or a login there is nothing to play.
            if (resolvedUrl == null && !sharedPref.isLogged()) return;

            tv_player_title.setText(Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getTitle());
            // This also runs for listener retries through reloadMediaSource, so each reload
            // reports the episode again.
            WatchReporter.report(this, "episode", Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getId());
            // With no resolved URL, the path is built from the stored login, so getServerURL() must
            // end with a slash. With server "S/", user "u", password "p", episode id 42 and
            // extension "mkv", the result is "S/series/u/p/42.mkv".
            String streamUrl = (resolvedUrl != null) ? resolvedUrl :
                    sharedPref.getServerURL() + "series/" + sharedPref.getUserName()
                            + "/" + sharedPref.getPassword() + "/"
                            + Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getId() + "."
                            + Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getContainerExtension();
            Uri streamUri = Uri.parse(streamUrl);
            MediaSource mediaSource = buildMediaSource(streamUri);

            // Each load starts at 0. Resuming a saved position is left to the resume prompt.
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.seekTo(0);
            exoPlayer.prepare();
            // While casting the receiver plays the new episode; the local player only holds it.
            exoPlayer.setPlayWhenReady(!castingToRemote);
            // The receiver gets a fresh item for the same URI, starting at 0 and playing.
            if (castingToRemote && castPlayer != null) {
                castPlayer.setMediaItem(mediaItemFor(streamUri), 0);
                castPlayer.prepare();
                castPlayer.play();
            }
            // Keeps the list highlight and scroll in step with the episode now loaded.
            if (adapter!=null) {
                rv.scrollToPosition(Callback.playPosEpisodes);
                adapter.select(Callback.playPosEpisodes);
            }
        }
    }

    /**
     * The title comes from the current episode when the index is in range, and is null otherwise.
     * The same method builds items for both local sources and the cast player, so both see one
     * title and MIME type.
     */
    private MediaItem mediaItemFor(Uri uri) {
        String title = (Callback.playPosEpisodes >= 0
                && Callback.playPosEpisodes < Callback.arrayListEpisodes.size())
                ? Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getTitle()
                : null;
        return ApplicationUtil.mediaItemWith(uri, title,
                ApplicationUtil.mimeTypeFor(uri));
    }

    public static CustomPlayerView getPlayerView(PlayerEpisodesActivity playerEpisodesActivity) {
        return playerEpisodesActivity.playerView;
    }

    public static void reloadMediaSource(PlayerEpisodesActivity playerEpisodesActivity) {
        playerEpisodesActivity.setMediaSource();
    }

    public static SimpleExoPlayer getExoPlayer(PlayerEpisodesActivity playerEpisodesActivity) {
        return playerEpisodesActivity.exoPlayer;
    }
    /**
     * cycleResizeMode switches the view to its next resize mode and returns a string resource for
     * that mode, which is shown as a short message.
     */
    private void setResize(){
        ApplicationUtil.showText(playerView, getString(playerView.cycleResizeMode()));
    }

    // Retries already spent on the current source.
    private int  sourceRetries = 0;

    /**
     * Playback is paused unless the activity is in picture-in-picture, where the small window
     * keeps playing.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Pause on background but don't release; onDestroy handles release.
        if (!PipHelper.isInPip(this) && exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }


    /**
     * saveResume runs before stop and release because it reads the position from the live player.
     * Errors while removing the cast listener are swallowed so that release still happens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CastBridge.unbindButton(this, findViewById(R.id.iv_cast_button));
        if (mediaSession != null) { mediaSession.release(); mediaSession = null; }
        if (castContext != null) {
            try { castContext.getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class); }
            catch (Exception ignored) {}
        }
        if (castPlayer != null) { castPlayer.release(); castPlayer = null; }
        if (resumeDialog != null && resumeDialog.isShowing()) resumeDialog.dismiss();
        if (exoPlayer != null) {
            // Persist the last position before release.
            saveResume();
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
            exoPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayer != null && !castingToRemote) {
            // Returning to the foreground always resumes local playback, even if the user had
            // paused before leaving; while casting the receiver plays instead.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * The position is saved on every pause, including entry into picture-in-picture, before
     * playback may be paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveResume();
        if (!PipHelper.isInPip(this) && exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Controls are hidden in the small window and shown again on return, unless the activity is
     * closing.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration conf) {
        super.onPictureInPictureModeChanged(inPip, conf);
        if (playerView == null) return;
        if (inPip) playerView.hideController();
        else       { if (!isFinishing()) playerView.showController(); }
    }

    /**
     * Picture-in-picture is only entered when leaving during local playback that is set to play.
     * Casting or finishing skips it.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (isFinishing() || castingToRemote) return;
        if (exoPlayer != null && Boolean.TRUE.equals(exoPlayer.getPlayWhenReady())) {
            enterPictureInPictureModeSafe();
        }
    }

    private void enterPictureInPictureModeSafe() {
        PipHelper.enter(this);
    }

    /**
     * Back closes the episode panel first, and only leaves the activity when the panel is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if(isOpenList){
            isOpenList = false;
            rl_data.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The back key's down event is routed to onBackPressed and consumed, so the panel handling
     * also applies to remote and keyboard back keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
