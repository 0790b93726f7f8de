/*
 * Drives the series screen from the home screen, once after an Xtream login and once after an M3U
 * import, then follows a card into PlayerEpisodesActivity. It checks the episode list the card put
 * in the static Callback.arrayListEpisodes and the URI the player loaded. The login, import,
 * name-listing and PIN-entry helpers are imported statically from LiveTvActivityTest and
 * ParentalControlTest. Further tests cover a category locked behind a parental PIN, a playlist
 * with no series, and a server that refuses the login.
 */
package lantevik.streambox.activity;

import static lantevik.streambox.activity.LiveTvActivityTest.ctx;
import static lantevik.streambox.activity.LiveTvActivityTest.importM3u;
import static lantevik.streambox.activity.LiveTvActivityTest.loginXtream;
import static lantevik.streambox.activity.LiveTvActivityTest.names;
import static lantevik.streambox.activity.LiveTvActivityTest.waitFor;
import static lantevik.streambox.activity.ParentalControlTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lantevik.streambox.R;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.activity.UI.OneUIActivity;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.item.series.ItemEpisodes;
import stubserver.StubServer;

/** The series screen over an Xtream login and over an imported playlist, and its parental gate. */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

    /**
     * Registers PicassoProvider so that card images can load. It also sets Callback.extrasLoaded
     * the same way PanelExtrasTest does when it wants the home screen to use preset extras instead
     * of fetching them.
     */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Callback.extrasLoaded = true;
    }

    /** Opens Series from the home screen and waits until it shows cards or a message. */
    private static SeriesActivity openFromHome() throws Exception {
        OneUIActivity home = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        home.findViewById(R.id.select_serials).performClick();
        SeriesActivity s = Robolectric.buildActivity(SeriesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = s.findViewById(R.id.rv);
        // The empty-message view is tested for presence, not text, because the lookup returns null
        // until an empty or failed load shows it.
        waitFor(() -> rv.getChildCount() > 0 || s.findViewById(R.id.tv_empty_msg) != null);
        return s;
    }

    /** Clicks a card and starts the episodes player that it opens. */
    private static PlayerEpisodesActivity play(SeriesActivity s, int card) throws Exception {
        ((RecyclerView) s.findViewById(R.id.rv)).getChildAt(card).performClick();
        // Peeking leaves the intent queued, so the next line can still consume it.
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(PlayerEpisodesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerEpisodesActivity.class, next).setup().get();
    }

    /**
     * Returns ids when ids is true and titles otherwise, in list order, from the static list that
     * the last card click filled.
     */
    private static List<String> episodes(boolean ids) {
        List<String> out = new ArrayList<>();
        for (ItemEpisodes e : Callback.arrayListEpisodes) out.add(ids ? e.getId() : e.getTitle());
        return out;
    }

    /**
     * Reads the URI of the player's current media item through the activity's static ExoPlayer
     * accessor.
     */
    private static String playing(PlayerEpisodesActivity p) {
        return PlayerEpisodesActivity.getExoPlayer(p).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void xtreamSeriesCardPlaysWithEverySeasonInTheList() throws Exception {
        String base = StubServer.start();
        loginXtream();
        // Marks the account as logged in after loginXtream, before the home screen is built.
        new SharedPref(ctx()).setIsLogged(true);
        SeriesActivity s = openFromHome();
        assertEquals(Arrays.asList("Harbor Lights", "Deep Currents"), names(s.findViewById(R.id.rv), R.id.tv_movie_title));

        PlayerEpisodesActivity p = play(s, 0);
        // One card yields all three episodes across its seasons, in the order 5011, 5012, 5021.
        assertEquals(Arrays.asList("5011", "5012", "5021"), episodes(true));
        // An Xtream episode URL is base, then "series/", the account name and password, then the
        // episode id with its extension; here that is demo/demo123/5011.mkv.
        assertEquals(base + "series/demo/demo123/5011.mkv", playing(p));
        assertEquals(3, ((RecyclerView) p.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void m3uSeriesLinesMakeOneCardPerShowAndPlayTheirOwnUrls() throws Exception {
        String base = StubServer.start();
        importM3u(base + "files/series.m3u", "");
        SeriesActivity s = openFromHome();
        // Two episode lines of one show collapse into a single card, so two shows give two cards.
        assertEquals(Arrays.asList("Harbor Lights", "Tiny Robots"), names(s.findViewById(R.id.rv), R.id.tv_movie_title));

        PlayerEpisodesActivity p = play(s, 0);
        assertEquals(Arrays.asList("Harbor Lights S01E01", "Harbor Lights S01E02"), episodes(false));
        assertEquals(base + "files/series/harbor-lights-s01e01.mp4", playing(p));
        // The earlier intent was already consumed, so the second card's intent is the next one,
        // and it plays that show's own playlist URL.
        assertEquals(base + "files/kids/tiny-robots-1.mkv", playing(play(s, 1)));
    }

    @Test
    public void aSeriesInALockedCategoryAsksForThePinFirst() throws Exception {
        loginXtream();
        SharedPref sp = new SharedPref(ctx());
        sp.setParentalPin("1234");
        // Locks category "20" in the series section for the current resume playlist; the first
        // card belongs to it.
        new DBHelper(ctx()).lockCategory(sp.getResumePlaylistId(), DBHelper.lockKey("series", "20"), "Crime Series");
        SeriesActivity s = openFromHome();
        ((RecyclerView) s.findViewById(R.id.rv)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the PIN dialog is open, no player is started.
        assertNull(shadowOf(s).getNextStartedActivity());

        // After the right PIN the blocked open continues, so the episode list is filled only now.
        enter("1234");
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(PlayerEpisodesActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5011", Callback.arrayListEpisodes.get(0).getId());
    }

    @Test
    public void noSeriesAndAFailedLoadSaySo() throws Exception {
        // This playlist has no series lines, so the screen shows the empty message.
        importM3u(StubServer.start() + "files/playlist.m3u", "");
        SeriesActivity empty = openFromHome();
        assertEquals("No data found", ((TextView) empty.findViewById(R.id.tv_empty_msg)).getText().toString());

        SharedPref sp = new SharedPref(ctx());
        // Switching to Xtream mode with a wrong password makes the series request fail. The list
        // is then hidden and a failure message replaces the empty one.
        sp.setIsM3uMode(false);
        sp.setLoginDetails("Home", StubServer.start(), "demo", "wrong");
        SeriesActivity failed = openFromHome();
        assertEquals(View.GONE, failed.findViewById(R.id.rv).getVisibility());
        assertEquals("Could not load from the server", ((TextView) failed.findViewById(R.id.tv_empty_msg)).getText().toString());
    }
}
