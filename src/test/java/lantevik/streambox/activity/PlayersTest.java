/*
 * Covers AddSingleURLActivity, which collects named URLs and opens PlayerSingleURLActivity, and
 * the two players PlayerSingleURLActivity and PlayerEpisodesActivity. They are checked for media
 * source choice by URL, media keys, errors, resume, casting and retry. setUp clears the static
 * episode list and stores login details for a base address, from which episode URLs are built as
 * series/user/password/id.extension. Tests act on the SimpleExoPlayer each activity exposes
 * through a static getter, calling its reportDuration and reportError methods to set a duration
 * and raise errors.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lantevik.streambox.R;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.item.series.ItemEpisodes;

/** Single streams, the episodes player and the single-URL player on the stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    private static final String SERVER = "http://127.0.0.1:9/";

    @Before
    public void setUp() {
        // The episode list and position are static, so each test starts from an empty list at 0;
        // episodes() and the casting test add their own three items.
        Callback.arrayListEpisodes = new ArrayList<>();
        Callback.playPosEpisodes = 0;
        SharedPref sp = new SharedPref(RuntimeEnvironment.getApplication());
        sp.setLoginDetails("me", SERVER, "u", "p");
        sp.setIsLogged(true);
        Callback.API_URL = SERVER + "api.php";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the single-URL player from an intent carrying the URL and the title "Clip", returning
     * the controller so tests can drive its lifecycle.
     */
    private static ActivityController<PlayerSingleURLActivity> single(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerSingleURLActivity.class)
                .putExtra("channel_url", url).putExtra("channel_title", "Clip");
        return Robolectric.buildActivity(PlayerSingleURLActivity.class, i).setup();
    }

    private static String playing(SimpleExoPlayer p) {
        return p.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void addListAndPlaySingleUrls() {
        AddSingleURLActivity a = Robolectric.buildActivity(AddSingleURLActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_any_name), url = a.findViewById(R.id.et_url);
        RecyclerView rv = a.findViewById(R.id.rv);
        name.setText("News");
        // A name without a URL is refused: the URL field gets an error and nothing is added.
        a.findViewById(R.id.tv_add_video_btn).performClick();
        assertNotNull(url.getError());
        assertEquals(0, rv.getAdapter().getItemCount());

        url.setText(SERVER + "news/index.m3u8");
        a.findViewById(R.id.tv_add_video_btn).performClick();
        name.setText("Film");
        url.setText(SERVER + "film.mp4");
        a.findViewById(R.id.tv_add_video_btn).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty_msg).getVisibility());

        // Measuring and laying out binds rows so child 1, Film, can be clicked.
        rv.measure(1000, 1000);
        rv.layout(0, 0, 1000, 1000);
        rv.getChildAt(1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerSingleURLActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Film", started.getStringExtra("channel_title"));

        // The captured intent starts the player, so it reads the extras AddSingleURLActivity put;
        // the .mp4 URL gets a progressive source.
        PlayerSingleURLActivity p = Robolectric.buildActivity(PlayerSingleURLActivity.class, started).setup().get();
        SimpleExoPlayer exo = PlayerSingleURLActivity.getExoPlayer(p);
        assertEquals(SERVER + "film.mp4", playing(exo));
        assertTrue(exo.getMediaSource() instanceof ProgressiveMediaSource);
        assertTrue(exo.isPlaying());
        assertEquals("Film", ((TextView) p.findViewById(R.id.tv_player_title)).getText().toString());
        // The cast stand-in finds no device, so the cast button stays hidden.
        assertEquals(View.GONE, p.findViewById(R.id.iv_cast_button).getVisibility());
    }

    @Test
    public void mediaKeysAndErrorOnSingleUrl() {
        PlayerSingleURLActivity p = single(SERVER + "film.mp4").get();
        SimpleExoPlayer exo = PlayerSingleURLActivity.getExoPlayer(p);
        // With a 600000 ms duration reported, play/pause pauses, PLAY resumes, and FAST_FORWARD
        // moves from 0 to 30000 ms.
        exo.reportDuration(600_000);
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals(false, exo.getPlayWhenReady());
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        assertTrue(exo.isPlaying());
        assertEquals(30_000, exo.getCurrentPosition());

        // A 404 leaves the player idle and shows the exception's message as a toast.
        exo.reportError(new PlaybackException("Source error", new IOException("Response code: 404"),
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS));
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        assertEquals("Source error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resume_offersTheSavedPositionAndSeeksToIt() {
        // Seeking to 95000 ms and tearing the activity down saves the position; a new player for
        // the same URL asks whether to resume, showing 1:35, that is 95 seconds, and the positive
        // button seeks there.
        ActivityController<PlayerSingleURLActivity> c = single(SERVER + "film.mp4");
        SimpleExoPlayer exo = PlayerSingleURLActivity.getExoPlayer(c.get());
        exo.reportDuration(600_000);
        exo.seekTo(95_000);
        c.pause().stop().destroy();

        PlayerSingleURLActivity again = single(SERVER + "film.mp4").get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertTrue(shadowOf(d).getMessage().toString().contains("1:35"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(95_000, PlayerSingleURLActivity.getExoPlayer(again).getCurrentPosition());
    }

    @Test
    public void mediaSourceTypeFollowsTheUrl() {
        // The URL decides the source: .m3u8 HLS, .mpd DASH, other files progressive and an rtsp
        // scheme RTSP; the URL is the assertion message, so a failure names its case.
        String[] urls = {"live/ch.m3u8", "dash/manifest.mpd", "movie.mkv", "rtsp://127.0.0.1:9/cam"};
        Class<?>[] types = {HlsMediaSource.class, DashMediaSource.class, ProgressiveMediaSource.class, RtspMediaSource.class};
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i].startsWith("rtsp") ? urls[i] : SERVER + urls[i];
            SimpleExoPlayer exo = PlayerSingleURLActivity.getExoPlayer(single(url).get());
            assertEquals(url, types[i], exo.getMediaSource().getClass());
        }
    }

    private PlayerEpisodesActivity episodes() {
        // Three episodes e1 to e3 with extension mkv; position 1 makes e2 play first.
        for (int i = 1; i <= 3; i++) Callback.arrayListEpisodes.add(new ItemEpisodes("e" + i, "Episode " + i, "mkv", ""));
        Callback.playPosEpisodes = 1;
        return Robolectric.buildActivity(PlayerEpisodesActivity.class).setup().get();
    }

    @Test
    public void episodesPlayAndSwitchFromTheList() {
        PlayerEpisodesActivity a = episodes();
        SimpleExoPlayer exo = PlayerEpisodesActivity.getExoPlayer(a);
        assertEquals(SERVER + "series/u/p/e2.mkv", playing(exo));
        assertEquals("Episode 2", ((TextView) a.findViewById(R.id.tv_player_title)).getText().toString());

        a.findViewById(R.id.ll_player_list).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_data).getVisibility());
        RecyclerView rv = a.findViewById(R.id.rv);
        // A 300 px tall list still binds all three rows, so child 2 is the third episode.
        rv.measure(1000, 300);
        rv.layout(0, 0, 1000, 300);
        rv.getChildAt(2).performClick();
        assertEquals(2, Callback.playPosEpisodes);
        assertEquals(SERVER + "series/u/p/e3.mkv", playing(exo));
        // Back first closes the open list, hiding rl_data.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.rl_data).getVisibility());
    }

    @Test
    public void casting_receiverTakesTheNextEpisodeAndResumeLeavesTheLocalPlayerPaused() {
        // No position is set, so playback starts on e1 from setUp's 0.
        for (int i = 1; i <= 3; i++) Callback.arrayListEpisodes.add(new ItemEpisodes("e" + i, "Episode " + i, "mkv", ""));
        ActivityController<PlayerEpisodesActivity> c = Robolectric.buildActivity(PlayerEpisodesActivity.class).setup();
        SimpleExoPlayer exo = PlayerEpisodesActivity.getExoPlayer(c.get());
        // After switchToRemote with a null argument the view holds another player; picking episode
        // 2 loads it there and on the local player, and after pause and resume the local player
        // stays paused.
        PlayerEpisodesActivity.switchToRemote(c.get(), null);
        Player cast = PlayerEpisodesActivity.getPlayerView(c.get()).getPlayer();
        assertEquals(SERVER + "series/u/p/e1.mkv", cast.getCurrentMediaItem().localConfiguration.uri.toString());
        PlayerEpisodesActivity.onEpisodeClicked(c.get(), Callback.arrayListEpisodes.get(1), 1);
        assertEquals(SERVER + "series/u/p/e2.mkv", cast.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(cast.isPlaying());
        assertEquals(SERVER + "series/u/p/e2.mkv", playing(exo));
        c.pause().resume();
        assertFalse(exo.getPlayWhenReady());

        ActivityController<PlayerSingleURLActivity> s = single(SERVER + "film.mp4");
        // The single-URL player does the same after a cast session starts: on resume the local
        // player stays paused while the view's player plays.
        PlayerSingleURLActivity.onCastSessionStarted(s.get(), null);
        s.pause().resume();
        assertFalse(PlayerSingleURLActivity.getExoPlayer(s.get()).getPlayWhenReady());
        assertTrue(PlayerSingleURLActivity.getPlayerView(s.get()).getPlayer().isPlaying());
    }

    @Test
    public void retry_oneRetryForAProviderErrorThenStop() {
        PlayerEpisodesActivity a = episodes();
        SimpleExoPlayer exo = PlayerEpisodesActivity.getExoPlayer(a);
        // A 503 gets one retry: the toast ends in "- retrying" and after 2000 ms of looper time
        // the player is ready again; a second 503 leaves it idle with a message naming the
        // provider status.
        PlaybackException down = new PlaybackException("Source error", new IOException("Response code: 503"),
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS);
        exo.reportError(down);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("- retrying"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Player.STATE_READY, exo.getPlaybackState());

        exo.reportError(down);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        assertEquals("Provider 503 - file down or line maxed, try later", ShadowToast.getTextOfLatestToast());
    }
}
