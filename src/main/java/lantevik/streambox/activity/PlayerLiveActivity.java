/*
 * Runs a live-TV player. onCreate builds an ExoPlayer over an HTTP data source, a media session
 * and, when casting is available, a cast player. It mirrors Callback.arrayListLive into a
 * ZappingContext, which number keys and the channel list both drive. playChannel resolves a
 * channel's URL, records the position in zapping and Callback.playPosLive, and calls play. play
 * feeds either the cast player or a MediaSource chosen from the URL. currentUrl and currentTitle
 * let the error retry and the end of casting restart the same stream, and castingToRemote decides
 * which player play, key handling and lifecycle calls act on.
 */
package lantevik.streambox.activity;

import adapters.BaseActivity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.session.MediaSession;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.CastBridge;
import lantevik.streambox.Util.CatchUpUrlBuilder;
import lantevik.streambox.Util.PipHelper;
import lantevik.streambox.Util.PlayerKeys;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.StreamErrorHelper;
import lantevik.streambox.Util.WatchReporter;
import lantevik.streambox.Util.ZappingContext;
import lantevik.streambox.Util.ZappingKeys;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.player.AudioTrackHelper;
import lantevik.streambox.Util.player.BrightnessVolumeControl;
import lantevik.streambox.Util.player.CustomPlayerView;
import lantevik.streambox.adapter.player.AdapterLivePlayer;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.live.ItemLive;
import lantevik.streambox.m3u.M3uXtreamBridge;

/**
 * Plays Callback.arrayListLive from Callback.playPosLive, with a channel list, zapping keys and their
 * OSD. The extras stream_id, epg_title, epg_start and epg_end (seconds) ask for the catch-up of a
 * past programme of that channel instead.
 */
@UnstableApi
public class PlayerLiveActivity extends BaseActivity implements ZappingKeys.Listener {

    /**
     * How long the zapping OSD stays up after its last update; each showOsdText call restarts the
     * 4-second count.
     */
    private static final long OSD_MS = 4000L;

    private SimpleExoPlayer exoPlayer;
    private CustomPlayerView playerView;
    private ProgressBar pb_player;
    private TextView tv_player_title, tv_zap_number, tv_zap_name, tv_zap_epg;
    private ImageView iv_zap_logo;
    private View rl_zap_osd, ll_channels_list;
    private RecyclerView rv;
    private AdapterLivePlayer adapter;
    private SharedPref sharedPref;
    private DBHelper dbHelper;
    private DataSource.Factory dataSourceFactory;
    private MediaSession mediaSession;
    private CastContext castContext;
    private CastPlayer castPlayer;
    /**
     * True from a started or resumed cast session until it ends. While it is set, play sends items
     * to the cast player, keys go to the cast player, and onResume leaves exoPlayer paused.
     */
    private boolean castingToRemote = false;
    private ZappingContext zapping;
    private ZappingKeys zappingKeys;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showOsdText, which removes any earlier copy first, so only the latest update
     * decides when the OSD hides.
     */
    private final Runnable hideOsd = () -> rl_zap_osd.setVisibility(View.GONE);
    private String currentUrl, currentTitle;
    /**
     * Retries made for the current stream: playChannel resets it to 0, and onPlayerError allows
     * one retry while it is 0.
     */
    private int retries = 0;
    /**
     * While true the channel list is shown, zapping keys are skipped, and Back closes the list
     * instead of the activity.
     */
    public boolean isOpenList = false;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_player_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Boolean.TRUE.equals(Callback.isLandscape)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        sharedPref = new SharedPref(this);
        dbHelper = new DBHelper(this);

        pb_player = findViewById(R.id.pb_player);
        tv_player_title = findViewById(R.id.tv_player_title);
        rl_zap_osd = findViewById(R.id.rl_zap_osd);
        tv_zap_number = findViewById(R.id.tv_zap_number);
        tv_zap_name = findViewById(R.id.tv_zap_name);
        tv_zap_epg = findViewById(R.id.tv_zap_epg);
        iv_zap_logo = findViewById(R.id.iv_zap_logo);
        ll_channels_list = findViewById(R.id.ll_channels_list);

        DefaultBandwidthMeter meter = new DefaultBandwidthMeter.Builder(this).build();
        // Sets a browser user agent and allows cross-protocol redirects (for example http to
        // https) for the HLS, DASH and progressive sources built in buildMediaSource. RTSP does
        // not use this factory. The meter is the transfer listener of both the outer and the HTTP
        // factory.
        dataSourceFactory = new DefaultDataSourceFactory(this, meter, new DefaultHttpDataSource.Factory()
                .setUserAgent(StreamErrorHelper.BROWSER_UA)
                .setTransferListener(meter)
                .setAllowCrossProtocolRedirects(true));
        // EXTENSION_RENDERER_MODE_PREFER puts any bundled extension decoders ahead of the platform
        // ones.
        exoPlayer = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)).build();
        playerView = findViewById(R.id.nSoftsPlayerView);
        playerView.setPlayer(exoPlayer);
        // Exposes exoPlayer to system media controls; onDestroy releases it before the players.
        mediaSession = new MediaSession.Builder(this, exoPlayer).build();

        // When CastBridge.context gives null, castPlayer stays null, and every cast path below
        // returns early or stays on exoPlayer.
        castContext = CastBridge.context(this);
        if (castContext != null) {
            castPlayer = new CastPlayer(castContext);
            castContext.getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
            CastBridge.bindButton(this, findViewById(R.id.iv_cast_button));
        }

        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessVolumeControl(this));
        // The top bar takes the controller's visibility value as is, so the two show and hide
        // together.
        playerView.setControllerVisibilityListener(v -> findViewById(R.id.rl_player_top).setVisibility(v));
        exoPlayer.addListener(playerListener);
        AudioTrackHelper.bind(exoPlayer, findViewById(R.id.iv_audio_track));
        findViewById(R.id.exo_resize).setOnClickListener(v ->
                ApplicationUtil.showText(playerView, getString(playerView.cycleResizeMode())));
        findViewById(R.id.iv_back_player).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.ll_player_list).setOnClickListener(v -> toggleList());

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // A row tap closes the list first, which lets the zapping keys work again, then plays that
        // position.
        adapter = new AdapterLivePlayer(this, Callback.arrayListLive, (item, position) -> {
            toggleList();
            playChannel(position);
        });
        rv.setAdapter(adapter);

        // Each live item becomes a ChannelItem in the same order, so list positions, zapping
        // indexes and Callback.arrayListLive indexes match.
        ArrayList<ZappingContext.ChannelItem> channels = new ArrayList<>();
        for (ItemLive l : Callback.arrayListLive) {
            channels.add(new ZappingContext.ChannelItem(l.getStreamID(), l.getName(), l.getStreamIcon(), "",
                    M3uXtreamBridge.isM3uMode(this), ""));
        }
        zapping = new ZappingContext(channels, Callback.playPosLive);
        zappingKeys = new ZappingKeys(zapping, this, handler);
        // An empty list ends the activity before any playback, and the return stops the rest of
        // onCreate.
        if (zapping.size() == 0) {
            Toast.makeText(this, getString(R.string.err_no_data_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A stream_id extra marks a catch-up request. epg_start and epg_end default to 0, which
        // catchUpUrl turns into null.
        String streamId = getIntent().getStringExtra("stream_id");
        String catchUp = streamId == null ? null : catchUpUrl(streamId,
                getIntent().getLongExtra("epg_start", 0), getIntent().getLongExtra("epg_end", 0));
        if (catchUp != null) {
            // Catch-up plays at the current zapping position without going through playChannel, so
            // no OSD appears and only the list highlight moves.
            Callback.playPosLive = zapping.position();
            adapter.select(zapping.position());
            play(catchUp, getIntent().getStringExtra("epg_title"));
            WatchReporter.report(this, "live", streamId);
        } else {
            // A catch-up that was asked for but cannot be built falls back to the live channel,
            // with a notice.
            if (streamId != null) Toast.makeText(this, getString(R.string.catch_up_missing), Toast.LENGTH_SHORT).show();
            playChannel(zapping.position());
        }
    }

    /** The live URL: the playlist's in M3U mode, else built from the saved Xtream login; null if neither. */
    private String liveUrl(String streamId) {
        String url = M3uXtreamBridge.resolveStreamUrl(this, streamId);
        if (url != null || M3uXtreamBridge.isM3uMode(this) || !sharedPref.isLogged()) return url;
        return sharedPref.getServerURL() + "live/" + sharedPref.getUserName() + "/" + sharedPref.getPassword()
                + "/" + streamId + ".m3u8";
    }

    /**
     * The catch-up URL of [startSec, endSec]: the playlist's catch-up source in M3U mode (a source
     * without a scheme is appended to the live URL), else the Xtream timeshift URL; null if none.
     */
    private String catchUpUrl(String streamId, long startSec, long endSec) {
        String[] data = M3uXtreamBridge.getCatchupData(this, streamId);
        // startSec and endSec are Unix seconds. Missing catch-up data, a zero start or an end not
        // after the start all give null.
        if (data == null || startSec <= 0 || endSec <= startSec) return null;
        String url;
        if (M3uXtreamBridge.isM3uMode(this)) {
            // The catch-up source is the third element, trimmed; a shorter array or a null entry
            // counts as empty and gives null.
            String source = data.length > 2 && data[2] != null ? data[2].trim() : "";
            if (source.isEmpty()) return null;
            if (!source.contains("://")) {
                String live = liveUrl(streamId);
                if (live == null) return null;
                source = live + source;
            }
            url = CatchUpUrlBuilder.buildM3u(source, startSec, endSec);
        } else {
            url = CatchUpUrlBuilder.buildXtream(sharedPref.getServerURL(), sharedPref.getUserName(),
                    sharedPref.getPassword(), startSec, endSec, streamId, "m3u8");
        }
        // An empty builder result becomes null, so callers test one value only.
        return url.isEmpty() ? null : url;
    }

    /**
     * Returns false without touching the player when the position has no channel or no URL
     * resolves; onZapToIndex passes that result to ZappingKeys.
     */
    private boolean playChannel(int position) {
        ZappingContext.ChannelItem ch = zapping.get(position);
        if (ch == null) return false;
        String url = liveUrl(ch.streamId);
        if (url == null) {
            Toast.makeText(this, getString(R.string.err_invalid_url), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Zapping state and Callback.playPosLive change only after a URL exists, so a failed zap
        // keeps the previous channel current.
        zapping.goTo(position);
        Callback.playPosLive = position;
        // Each newly chosen channel gets its own single retry.
        retries = 0;
        play(url, ch.name);
        WatchReporter.report(this, "live", ch.streamId);
        adapter.select(position);
        rv.scrollToPosition(position);
        showOsd(position);
        return true;
    }

    private void play(String url, String title) {
        // The URL and title are stored before the branch, so the retry and goLocal can replay the
        // last request even if it went to the receiver.
        currentUrl = url;
        currentTitle = title;
        tv_player_title.setText(title);
        Uri uri = Uri.parse(url);
        MediaItem item = ApplicationUtil.mediaItemWith(uri, title, ApplicationUtil.mimeTypeFor(uri));
        if (castingToRemote && castPlayer != null) {
            // The cast player gets the MediaItem itself, starting at position 0; no local
            // MediaSource is built for the receiver.
            castPlayer.setMediaItem(item, 0);
            castPlayer.prepare();
            castPlayer.play();
            return;
        }
        exoPlayer.setMediaSource(buildMediaSource(uri, item));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    private MediaSource buildMediaSource(Uri uri, MediaItem item) {
        switch (Util.inferContentType(uri)) {
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item);
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        dataSourceFactory).createMediaSource(item);
            case C.CONTENT_TYPE_RTSP:
                return new RtspMediaSource.Factory().createMediaSource(item);
            default:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);
        }
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // Only buffering and ready change the spinner; idle and ended leave it as it was, and
            // onPlayerError hides it when playback stops.
            if (state == Player.STATE_BUFFERING) pb_player.setVisibility(View.VISIBLE);
            else if (state == Player.STATE_READY) pb_player.setVisibility(View.GONE);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // The screen is kept on only while frames are actually playing, not while paused or
            // buffering.
            playerView.setKeepScreenOn(isPlaying);
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            String msg = StreamErrorHelper.friendlyMessage(e);
            // One retry per channel for a retryable error, then the player stops.
            if (StreamErrorHelper.isRetryable(e) && retries == 0 && currentUrl != null) {
                retries++;
                Toast.makeText(PlayerLiveActivity.this, msg + " - retrying", Toast.LENGTH_SHORT).show();
                // The replay waits 2 s and reads currentUrl and currentTitle when it fires.
                // onDestroy's removeCallbacksAndMessages drops it if the activity closes first.
                handler.postDelayed(() -> play(currentUrl, currentTitle), 2000);
                return;
            }
            // A second failure, or one that cannot be retried, stops the player until play is
            // called again by a zap, a list tap or the end of casting.
            exoPlayer.stop();
            pb_player.setVisibility(View.GONE);
            Toast.makeText(PlayerLiveActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    };

    // ── Zapping ───────────────────────────────────────────────────────────────

    @Override
    public boolean onZapToIndex(int index) {
        // Number and channel-step keys take the same path as a list tap.
        return playChannel(index);
    }

    @Override
    public void onInvalidNumber(int typedNumber) {
        // The typed number is shown with a not-found line and no logo, and hides after OSD_MS like
        // any other OSD.
        showOsdText(String.valueOf(typedNumber), getString(R.string.channel_not_found), "", null);
    }

    @Override
    public void onDigitBuffer(String digits) {
        // An empty buffer leaves the OSD untouched.
        if (!digits.isEmpty()) showOsdText(digits, "", "", null);
    }

    @Override
    public void onShowInfo() {
        showOsd(zapping.position());
    }

    private void showOsd(int position) {
        ZappingContext.ChannelItem ch = zapping.get(position);
        if (ch == null) return;
        // EPG lookup uses the M3U playlist id in M3U mode and null for Xtream. now[0] becomes the
        // programme line, and a null result leaves that line empty.
        String[] now = dbHelper.getEpgNow(M3uXtreamBridge.isM3uMode(this) ? sharedPref.getM3uPlaylistId() : null,
                ch.streamId, System.currentTimeMillis());
        // Channel numbers are shown 1-based: index 0 appears as "1".
        showOsdText(String.valueOf(position + 1), ch.name, now == null ? "" : now[0], ch.logoUrl);
    }

    private void showOsdText(String number, String name, String epg, String logo) {
        tv_zap_number.setText(number);
        tv_zap_name.setText(name);
        tv_zap_epg.setText(epg);
        // With no logo the image is cleared, so the previous channel's logo does not stay up.
        if (logo != null && !logo.isEmpty()) Picasso.get().load(logo).into(iv_zap_logo);
        else iv_zap_logo.setImageDrawable(null);
        rl_zap_osd.setVisibility(View.VISIBLE);
        // Removing before posting keeps one pending hide, so rapid zaps extend the OSD instead of
        // stacking timers.
        handler.removeCallbacks(hideOsd);
        handler.postDelayed(hideOsd, OSD_MS);
    }

    private void toggleList() {
        isOpenList = !isOpenList;
        ll_channels_list.setVisibility(isOpenList ? View.VISIBLE : View.GONE);
        // Opens the list scrolled to the current channel, with a negative position clamped to 0.
        if (isOpenList) rv.scrollToPosition(Math.max(0, zapping.position()));
    }

    // ── Keys, PiP, cast ───────────────────────────────────────────────────────

    private Player activePlayer() {
        return (castingToRemote && castPlayer != null) ? castPlayer : exoPlayer;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Zapping keys act while the channel list is closed; the list takes the D-pad otherwise.
        if (!isOpenList && zappingKeys != null && zappingKeys.handle(event)) return true;
        // Keys not taken by zapping go to PlayerKeys with the active player, which is the cast
        // player while casting.
        if (PlayerKeys.handle(event, activePlayer())) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (isOpenList) toggleList();
        else super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While casting, the local player stays paused on resume.
        if (exoPlayer != null && !castingToRemote) exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // In picture-in-picture the activity is paused but the video keeps playing; playback stops
        // only outside PiP.
        if (!PipHelper.isInPip(this) && exoPlayer != null) exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // PiP starts only when the user leaves during local playback that is set to play; a
        // finishing activity or a cast session skips it.
        if (!isFinishing() && !castingToRemote && exoPlayer != null && exoPlayer.getPlayWhenReady()) PipHelper.enter(this);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration conf) {
        super.onPictureInPictureModeChanged(inPip, conf);
        if (playerView == null) return;
        // The small PiP window gets no controls; they return when PiP ends, unless the activity is
        // closing.
        if (inPip) playerView.hideController();
        else if (!isFinishing()) playerView.showController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CastBridge.unbindButton(this, findViewById(R.id.iv_cast_button));
        // Pending OSD hides and retries are dropped before the players are released, so none of
        // them runs on a released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaSession != null) { mediaSession.release(); mediaSession = null; }
        if (castContext != null) {
            // The listener is removed so later cast session changes cannot call goRemote or
            // goLocal on this activity.
            castContext.getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class);
        }
        if (castPlayer != null) { castPlayer.release(); castPlayer = null; }
        if (exoPlayer != null) { exoPlayer.stop(); exoPlayer.release(); }
    }

    private final SessionManagerListener<CastSession> castSessionListener = new SessionManagerListener<CastSession>() {
        @Override public void onSessionStarting(CastSession s) {}
        // Started and resumed sessions move playback to the receiver. Ended sessions and failed
        // resumes bring it back. A failed start only clears the flag.
        @Override public void onSessionStarted(CastSession s, String id) { goRemote(); }
        @Override public void onSessionStartFailed(CastSession s, int err) { castingToRemote = false; }
        @Override public void onSessionEnding(CastSession s) {}
        @Override public void onSessionEnded(CastSession s, int err) { goLocal(); }
        @Override public void onSessionResuming(CastSession s, String id) {}
        @Override public void onSessionResumed(CastSession s, boolean wasSuspended) { goRemote(); }
        @Override public void onSessionResumeFailed(CastSession s, int err) { goLocal(); }
        @Override public void onSessionSuspended(CastSession s, int reason) {}
    };

    /** Live streams have no position to carry: the receiver starts the same item live. */
    private void goRemote() {
        if (exoPlayer == null || castPlayer == null) return;
        castingToRemote = true;
        // The item is read before pausing. If it has no local configuration (no URI), nothing is
        // sent and the receiver stays idle.
        MediaItem item = exoPlayer.getCurrentMediaItem();
        exoPlayer.pause();
        playerView.setPlayer(castPlayer);
        if (item != null && item.localConfiguration != null) {
            castPlayer.setMediaItem(item, 0);
            castPlayer.prepare();
            castPlayer.play();
        }
    }

    private void goLocal() {
        // The castingToRemote check makes a second end or failure callback do nothing.
        if (exoPlayer == null || castPlayer == null || !castingToRemote) return;
        // The flag is cleared before play, so play builds a local MediaSource instead of sending
        // to the receiver.
        castingToRemote = false;
        playerView.setPlayer(exoPlayer);
        if (currentUrl != null) play(currentUrl, currentTitle);
    }

    /**
     * Returns the local ExoPlayer even while casting, since it does not check castingToRemote.
     */
    public static SimpleExoPlayer getExoPlayer(PlayerLiveActivity activity) {
        return activity.exoPlayer;
    }
}
