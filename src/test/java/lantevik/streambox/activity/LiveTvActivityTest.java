/*
 * Drives the Live TV screen under Robolectric against two data sources: a playlist imported
 * through M3uDownloader into DBHelper, and an Xtream login whose live category and stream
 * responses are fetched from StubServer and loaded with JSHelper. Each test seeds one source,
 * builds the activity with start(), then uses waitFor to pump the main looper while loading fills
 * the category list rv_cat and the channel list rv. ParentalControlTest imports ctx, importM3u,
 * loginXtream, names and waitFor statically and calls start(), so changing them changes both
 * classes. Assertions also read what the screen leaves in the static Callback fields playPosLive
 * and arrayListLive.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.Helper;
import lantevik.streambox.Util.helper.JSHelper;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.item.m3u.ItemPlaylist;
import lantevik.streambox.m3u.M3uChannel;
import lantevik.streambox.m3u.M3uDownloadCallback;
import lantevik.streambox.m3u.M3uDownloader;
import stubserver.StubServer;

/** The Live TV screen over an imported playlist and over an Xtream login. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvActivityTest {

    /** The panel's custom interstitial, set by an earlier test, would open over every third Live TV screen. */
    @Before
    public void noCustomAds() {
        Callback.isCustomAds = false;
    }

    /**
     * Robolectric's application, the one Context every helper here hands to DBHelper and
     * SharedPref.
     */
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Imports a playlist of the stand-in server as the active one, with its guide URL. */
    static void importM3u(String playlistUrl, String epgUrl) throws Exception {
        DBHelper db = new DBHelper(ctx());
        db.insertPlaylist(new ItemPlaylist("pl", "Test", playlistUrl, 0, 0, epgUrl));
        // The id "pl" is recorded as active both in the database meta and in SharedPref, and is
        // passed to the downloader, so the stored channels, the active playlist and the M3U mode
        // all point at the same row.
        db.setM3UMeta("active_playlist_id", "pl");
        SharedPref sp = new SharedPref(ctx());
        sp.setIsM3uMode(true);
        sp.setM3uPlaylistId("pl");
        // Either callback releases the latch, so a failed download does not block here; it returns
        // normally and shows up later as missing rows in the list assertions.
        CountDownLatch done = new CountDownLatch(1);
        M3uDownloader.downloadAndParse(playlistUrl, "pl", db, new M3uDownloadCallback() {
            @Override public void onProgress(int found, int live) {}
            @Override public void onSuccess(int total) { done.countDown(); }
            @Override public void onError(String message) { done.countDown(); }
        });
        // Fails the test if neither onSuccess nor onError arrives within 20 seconds; onProgress
        // counts are ignored.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /**
     * Stores login details for user demo on the URL StubServer.start() returns, turns M3U mode
     * off, then fetches get_live_categories and get_live_streams through responsePost and hands
     * both responses to JSHelper, all before the activity is built.
     */
    static void loginXtream() {
        SharedPref sp = new SharedPref(ctx());
        sp.setLoginDetails("Home", StubServer.start(), "demo", "demo123");
        sp.setIsM3uMode(false);
        Helper h = new Helper(ctx());
        new JSHelper(ctx()).addToLiveData(
                ApplicationUtil.responsePost(sp.getAPI(), h.getAPIRequest("get_live_categories", "demo", "demo123")),
                ApplicationUtil.responsePost(sp.getAPI(), h.getAPIRequest("get_live_streams", "demo", "demo123")));
    }

    /** Runs the main looper (frames included) until done, waiting for background work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 100 ms looper time and a 25 ms real sleep, roughly 20 simulated
        // seconds and 5 real ones; the real sleep gives background threads time to post results.
        // On timeout it returns quietly, so the caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // One more idle after the condition holds lets work posted in the same pass, such as
        // layout, run before the caller inspects views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * setup() takes the activity from create to visible; the wait needs both an adapter and at
     * least one bound child, since the channel list fills only after loading.
     */
    static LiveTvActivity start() throws Exception {
        LiveTvActivity a = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return a;
    }

    /**
     * Reads textId from each attached child in screen order, so only rows currently laid out are
     * listed, not every adapter item.
     */
    static List<String> names(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * Clicks the category row at that child index and waits until the row reports selected and the
     * channel list has rows again; in these lists child 0 is Favourite and child 1 is All.
     */
    static void pick(LiveTvActivity a, int category) throws Exception {
        RecyclerView cats = a.findViewById(R.id.rv_cat), rv = a.findViewById(R.id.rv);
        cats.getChildAt(category).performClick();
        waitFor(() -> cats.getChildAt(category).isSelected() && rv.getChildCount() > 0);
    }

    /**
     * Both import paths must give the same four category rows, open on News at child 2 and show
     * its two channels.
     */
    private static void assertNewsListedAndSecondChannelPlays(LiveTvActivity a) {
        RecyclerView cats = a.findViewById(R.id.rv_cat), rv = a.findViewById(R.id.rv);
        assertEquals(Arrays.asList("Favourite", "All", "News", "Sports"), names(cats, R.id.tv_cat));
        assertTrue(cats.getChildAt(2).isSelected());
        assertEquals(Arrays.asList("Daily News", "World Report"), names(rv, R.id.tv_live_name));

        // Clicking the second channel launches PlayerLiveActivity and publishes the play list
        // through Callback: playPosLive is the clicked index 1 and arrayListLive holds only the
        // two News channels.
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Callback.playPosLive);
        assertEquals(2, Callback.arrayListLive.size());
        assertEquals("World Report", Callback.arrayListLive.get(1).getName());
    }

    @Test
    public void listsNewsOverAnImportedPlaylist() throws Exception {
        // Both tests end in the same assertions, so a difference between the M3U and Xtream paths
        // fails only one of them.
        importM3u(StubServer.start() + "files/playlist.m3u", "");
        assertNewsListedAndSecondChannelPlays(start());
    }

    @Test
    public void listsNewsOverAnXtreamLogin() throws Exception {
        loginXtream();
        assertNewsListedAndSecondChannelPlays(start());
    }

    @Test
    public void anEmptyPageEndsPaging() throws Exception {
        // Sixty live channels in one group "G" go straight into the database for playlist "pl",
        // with no playlist row and no download.
        ArrayList<M3uChannel> list = new ArrayList<>();
        for (int i = 1; i <= 60; i++) {
            list.add(new M3uChannel("Ch " + i, "http://h/" + i, "", "", Collections.singletonList("G"), M3uChannel.TYPE_LIVE));
        }
        new DBHelper(ctx()).insertM3uBatch("pl", list, new HashMap<>());
        new SharedPref(ctx()).setIsM3uMode(true);
        new SharedPref(ctx()).setM3uPlaylistId("pl");
        LiveTvActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rv);
        // The first page holds 50 items, leaving 10 for a second page.
        assertEquals(50, rv.getAdapter().getItemCount());
        int[] inserted = {0};
        // Counts rows appended after the first page; the second page should add 60 minus 50, that
        // is 10.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int from, int count) { inserted[0] += count; }
        });

        // Scrolling to index 49, the last loaded item, triggers the next page.
        rv.scrollToPosition(49);
        waitFor(() -> rv.getAdapter().getItemCount() == 60);
        assertEquals(10, inserted[0]);
        // Scrolling to the end again asks for a third page; it comes back empty, which must set
        // the activity's over flag and add nothing, so the count stays 60.
        rv.scrollToPosition(59);
        waitFor(() -> LiveTvActivity.getIsOver(a));
        assertTrue(LiveTvActivity.getIsOver(a));
        assertEquals(60, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchNarrowsFilterReordersAndCategorySwitchClearsSearch() throws Exception {
        importM3u(StubServer.start() + "files/playlist.m3u", "");
        LiveTvActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rv);

        a.findViewById(R.id.iv_search).performClick();
        // The query " world " has surrounding spaces and lower case, yet it must match only "World
        // Report", so matching ignores that whitespace and case.
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search)).setText(" world ");
        search.findViewById(R.id.btn_submit_search).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(Collections.singletonList("World Report"), names(rv, R.id.tv_live_name));

        // Picking All (child 1) must drop the search, listing all three channels instead of the
        // one found.
        pick(a, 1);
        assertEquals(Arrays.asList("Daily News", "World Report", "Stadium Live"), names(rv, R.id.tv_live_name));

        a.findViewById(R.id.iv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Newest-to-first reverses the order; the wait keys on "Stadium Live" moving to index 0.
        filter.findViewById(R.id.tv_newest_to_first).performClick();
        filter.findViewById(R.id.btn_submit_filter).performClick();
        waitFor(() -> names(rv, R.id.tv_live_name).indexOf("Stadium Live") == 0);
        assertEquals(Arrays.asList("Stadium Live", "World Report", "Daily News"), names(rv, R.id.tv_live_name));
    }

    @Test
    public void aFavouriteShowsUnderFavourite() throws Exception {
        loginXtream();
        LiveTvActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rv);
        // Marks the second News channel, World Report, through its iv_fav view.
        rv.getChildAt(1).findViewById(R.id.iv_fav).performClick();

        // Favourite (child 0) must list only the marked channel, and playing it must publish a
        // list in which playPosLive points at World Report.
        pick(a, 0);
        assertEquals(Collections.singletonList("World Report"), names(rv, R.id.tv_live_name));
        rv.getChildAt(0).performClick();
        assertEquals("World Report", Callback.arrayListLive.get(Callback.playPosLive).getName());
    }
}
