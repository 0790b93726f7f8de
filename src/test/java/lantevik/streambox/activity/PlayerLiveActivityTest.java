/*
 * Runs PlayerLiveActivity over a three-channel list held in the static Callback fields and checks
 * which stream URL the player is given as channels change. setUp stores login details for a base
 * address on port 9 and sets position 1, so each activity starts on "Two" with stream id 12. The
 * key helpers send a down and up pair per key, and digitsThenWait advances looper time past the
 * delay after which typed digits are applied. The catch-up tests pass an EPG title and a start and
 * end through intent extras and check the URL built in Xtream and M3U modes.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lantevik.streambox.R;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.item.live.ItemLive;
import lantevik.streambox.m3u.M3uChannel;

/** The live player over three channels, its zapping keys, OSD, channel list and catch-up. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLiveActivityTest {

    /**
     * Live URLs are built from this base as live/user/password/streamId.m3u8, as the assertions
     * show.
     */
    private static final String SERVER = "http://127.0.0.1:9/";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SharedPref sp = new SharedPref(ctx);
        sp.setLoginDetails("me", SERVER, "u", "p");
        sp.setIsLogged(true);
        Callback.API_URL = SERVER + "api.php";
        // The third item uses the five-argument constructor with extra values 1 and 3; the Xtream
        // catch-up test plays this item.
        Callback.arrayListLive = new ArrayList<>(Arrays.asList(new ItemLive("One", "11", ""),
                new ItemLive("Two", "12", ""), new ItemLive("Three", "13", "", 1, 3)));
        Callback.playPosLive = 1;
    }

    private static String playing(PlayerLiveActivity a) {
        // Reads the URI of the current media item, that is, the URL handed to the player.
        return PlayerLiveActivity.getExoPlayer(a).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static String text(PlayerLiveActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void key(PlayerLiveActivity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void digitsThenWait(PlayerLiveActivity a, int... codes) {
        for (int c : codes) key(a, c);
        // 1600 ms of looper time passes the wait after the last digit; without it the typed number
        // would still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void playsTheChannelAtThePositionAndSwitchesFromTheList() {
        PlayerLiveActivity a = Robolectric.buildActivity(PlayerLiveActivity.class).setup().get();
        SimpleExoPlayer exo = PlayerLiveActivity.getExoPlayer(a);
        // Position 1 gives stream 12 as HLS, and the OSD shows number 2, one more than the
        // position.
        assertEquals(SERVER + "live/u/p/12.m3u8", playing(a));
        assertTrue(exo.getMediaSource() instanceof HlsMediaSource);
        assertTrue(exo.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_zap_osd).getVisibility());
        assertEquals("2", text(a, R.id.tv_zap_number));
        assertEquals("Two", text(a, R.id.tv_zap_name));

        // Opens the channel list; measure and layout bind rows so child 0 exists to click, which
        // plays stream 11, moves playPosLive to 0 and hides the list.
        a.findViewById(R.id.ll_player_list).performClick();
        RecyclerView rv = a.findViewById(R.id.rv);
        rv.measure(500, 1000);
        rv.layout(0, 0, 500, 1000);
        rv.getChildAt(0).performClick();
        assertEquals(SERVER + "live/u/p/11.m3u8", playing(a));
        assertEquals(0, Callback.playPosLive);
        assertEquals(View.GONE, a.findViewById(R.id.ll_channels_list).getVisibility());
    }

    @Test
    public void zapping_upDownNumberAndLastChannel() {
        PlayerLiveActivity a = Robolectric.buildActivity(PlayerLiveActivity.class).setup().get();
        // From Two, channel up goes to Three and then wraps to One; channel down wraps back to
        // Three. Typing 2 tunes number 2, position 1, and MEDIA_PREVIOUS returns to the channel
        // before it, Three at position 2.
        key(a, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(SERVER + "live/u/p/13.m3u8", playing(a));
        key(a, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(SERVER + "live/u/p/11.m3u8", playing(a));
        key(a, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(SERVER + "live/u/p/13.m3u8", playing(a));
        digitsThenWait(a, KeyEvent.KEYCODE_2);
        assertEquals(SERVER + "live/u/p/12.m3u8", playing(a));
        assertEquals("Two", text(a, R.id.tv_zap_name));
        key(a, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(SERVER + "live/u/p/13.m3u8", playing(a));
        assertEquals(2, Callback.playPosLive);
    }

    @Test
    public void badNumber_saysSoAndKeepsTheChannel() {
        PlayerLiveActivity a = Robolectric.buildActivity(PlayerLiveActivity.class).setup().get();
        // 42 is beyond the three channels, so stream 12 keeps playing while the OSD shows the
        // number and the not-found text, then hides once 4100 ms more pass.
        digitsThenWait(a, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_2);
        assertEquals(SERVER + "live/u/p/12.m3u8", playing(a));
        assertEquals("42", text(a, R.id.tv_zap_number));
        assertEquals(a.getString(R.string.channel_not_found), text(a, R.id.tv_zap_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(View.GONE, a.findViewById(R.id.rl_zap_osd).getVisibility());
    }

    /**
     * Passes stream_id with the title "Match" and a start and end 3600 apart.
     */
    private PlayerLiveActivity catchUp(String streamId) {
        Intent i = new Intent(ctx, PlayerLiveActivity.class).putExtra("stream_id", streamId)
                .putExtra("epg_title", "Match").putExtra("epg_start", 1_700_000_000L).putExtra("epg_end", 1_700_003_600L);
        return Robolectric.buildActivity(PlayerLiveActivity.class, i).setup().get();
    }

    @Test
    public void catchUp_xtreamTimeshiftAndM3uTemplate() {
        Callback.playPosLive = 2;
        PlayerLiveActivity x = catchUp("13");
        // In Xtream mode the URL is timeshift/user/password/start/end/streamId.m3u8 with the raw
        // start and end values.
        assertEquals(SERVER + "timeshift/u/p/1700000000/1700003600/13.m3u8", playing(x));
        assertEquals("Match", text(x, R.id.tv_player_title));

        SharedPref sp = new SharedPref(ctx);
        // In M3U mode the player uses the channels stored for playlist pl1; B carries a template
        // whose {utc} and {lutc} are replaced by the start and end.
        sp.setIsM3uMode(true);
        sp.setM3uPlaylistId("pl1");
        DBHelper db = new DBHelper(ctx);
        db.insertM3uBatch("pl1", Arrays.asList(
                new M3uChannel("A", SERVER + "a.ts", "", "a", Arrays.asList("G"), M3uChannel.TYPE_LIVE, null, 0, 0, null),
                new M3uChannel("B", SERVER + "b.m3u8", "", "b", Arrays.asList("G"), M3uChannel.TYPE_LIVE, null, 1, 2,
                        SERVER + "b/{utc}-{lutc}.m3u8")), new HashMap<>());
        // The list comes back from the database, so its items hold what insertM3uBatch stored,
        // template included.
        Callback.arrayListLive = db.getM3uLive("pl1", "");
        Callback.playPosLive = 1;
        // Position 1 selects B, whose template yields the expected catch-up URL.
        PlayerLiveActivity m = catchUp("2");
        assertEquals(SERVER + "b/1700000000-1700003600.m3u8", playing(m));
        // A channel without a catch-up source plays live and says so.
        Callback.playPosLive = 0;
        assertEquals(SERVER + "a.ts", playing(catchUp("1")));
    }
}
