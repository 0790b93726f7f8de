/*
 * Robolectric tests of the XMLTV guide path. LoadEpgBulk downloads a guide from the local
 * StubServer into DBHelper, and LiveTvActivity's refresh button triggers that download and reports
 * the outcome by toast. EpgTimelineActivity then draws channels, programme rows, a ruler and a now
 * marker from the stored rows. Setup helpers come from LiveTvActivityTest. Because the served
 * guide times follow the current hour, aroundNoon first moves the JVM's default time zone so local
 * time is near noon, and restoreZone puts it back after each test.
 */
package lantevik.streambox.activity;

import static lantevik.streambox.activity.LiveTvActivityTest.ctx;
import static lantevik.streambox.activity.LiveTvActivityTest.importM3u;
import static lantevik.streambox.activity.LiveTvActivityTest.loginXtream;
import static lantevik.streambox.activity.LiveTvActivityTest.names;
import static lantevik.streambox.activity.LiveTvActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lantevik.streambox.R;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.asyncTask.LoadEpgBulk;
import lantevik.streambox.callback.Callback;
import stubserver.StubServer;

/** The XMLTV guide downloaded into the database and drawn as the day's timeline. */
@RunWith(RobolectricTestRunner.class)
public class EpgTimelineTest {

    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The stand-in's guide spans 09:00 to 14:30 local time in a zone where it is now about noon. Its times
     * follow the current hour, so a test does not start in the last 20 s before the hour turns.
     */
    @Before
    public void aroundNoon() throws InterruptedException {
        // Milliseconds left to the next full hour; if fewer than 20 s remain, the method sleeps
        // past the turn.
        long toNextHour = 3_600_000L - System.currentTimeMillis() % 3_600_000L;
        if (toNextHour < 20_000L) Thread.sleep(toNextHour + 500);
        // The offset makes the current UTC hour read as 12. At 15:40 UTC it is -3, giving GMT-3
        // and a local time of 12:40; at 03:10 UTC it is +9.
        int offset = 12 - (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // %+d always writes the sign, producing ids such as GMT-3 or GMT+9.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so it is restored for the tests that follow.
        TimeZone.setDefault(zone);
    }

    private static String refresh(LiveTvActivity a) throws Exception {
        // Clearing earlier toasts means the wait below ends only on the toast from this refresh.
        ShadowToast.reset();
        a.findViewById(R.id.iv_refresh_epg).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static EpgTimelineActivity openGuide() throws Exception {
        EpgTimelineActivity e = Robolectric.buildActivity(EpgTimelineActivity.class).setup().get();
        RecyclerView rows = e.findViewById(R.id.rv_programs);
        // Programme rows are filled asynchronously, so the guide is returned only once at least
        // one row exists.
        waitFor(() -> rows.getChildCount() > 0);
        return e;
    }

    private static void tap(EpgTimelineActivity e, String title) {
        RecyclerView rows = e.findViewById(R.id.rv_programs);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                // Each row child is read as a TextView, and the first whose text equals the title
                // is clicked.
                if (title.contentEquals(((TextView) row.getChildAt(i)).getText())) {
                    row.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // Reached when no visible programme has that title.
        throw new AssertionError("no programme " + title);
    }

    private static long guideRequests() {
        return StubServer.requests().stream().filter(r -> r.startsWith("files/guide.xml")).count();
    }

    @Test
    public void refreshFromLiveTvThenTimeline() throws Exception {
        importM3u(StubServer.start() + "files/playlist.m3u", "");
        LiveTvActivity a = LiveTvActivityTest.start();
        assertEquals("EPG updated", refresh(a));
        // After the refresh, the live list shows each channel's current programme.
        assertEquals(Arrays.asList("Midday Bulletin", "Global Desk"), names(a.findViewById(R.id.rv), R.id.txt_now_playing));

        EpgTimelineActivity e = openGuide();
        assertEquals(Arrays.asList("Daily News", "World Report"), names(e.findViewById(R.id.rv_channels), R.id.tv_epg_channel));
        // Two channels give two programme rows and the ruler has 48 entries. The now marker sits
        // right of the timeline's left edge because local time is near noon.
        assertEquals(2, ((RecyclerView) e.findViewById(R.id.rv_programs)).getChildCount());
        assertEquals(48, ((LinearLayout) e.findViewById(R.id.ll_ruler)).getChildCount());
        assertTrue(((FrameLayout.LayoutParams) e.findViewById(R.id.v_now).getLayoutParams()).leftMargin > 0);
    }

    @Test
    public void aFreshGuideIsNotFetchedAgainAndAFailingUrlReportsFailure() throws Exception {
        String base = StubServer.start();
        importM3u(base + "files/playlist.m3u", "");
        LiveTvActivity a = LiveTvActivityTest.start();
        assertEquals("EPG updated", refresh(a));
        long fetched = guideRequests();
        DBHelper db = new DBHelper(ctx());
        // Run right after a successful refresh, the same URL is not fetched again because the
        // guide is still fresh.
        new LoadEpgBulk(ctx(), db, base + "files/guide.xml", LoadEpgBulk.SRC_M3U).run();
        assertEquals(fetched, guideRequests());

        // Stores a playlist whose guide URL fails; the next refresh reports failure and clears the
        // freshness mark.
        db.insertPlaylist(new lantevik.streambox.item.m3u.ItemPlaylist("pl", "Test", "", 0, 0, base + "files/none.xml"));
        assertEquals("EPG update failed", refresh(a));
        assertFalse(db.isEpgBulkFresh(LoadEpgBulk.SRC_M3U));
    }

    @Test
    public void aGzipGuideIsDecoded() throws Exception {
        String base = StubServer.start();
        // The guide URL ends in .gz. Six programmes found within four hours either side of now
        // show that the compressed file was read.
        importM3u(base + "files/playlist.m3u", base + "files/guide.xml.gz");
        DBHelper db = new DBHelper(ctx());
        new LoadEpgBulk(ctx(), db, db.getPlaylist("pl").getEpgUrl(), LoadEpgBulk.SRC_M3U).run();
        long now = System.currentTimeMillis();
        assertEquals(6, db.getEpgDay("pl", now - 4 * 3_600_000L, now + 4 * 3_600_000L).size());
        assertEquals("Midday Bulletin", db.getEpgNow("pl", "1", now)[0]);
    }

    @Test
    public void tapPlaysCatchUpPlaysLiveOrSaysWhenItStarts() throws Exception {
        loginXtream();
        // Without arguments, LoadEpgBulk loads the guide for the Xtream login just made.
        new LoadEpgBulk(ctx()).run();
        EpgTimelineActivity e = openGuide();

        // A past programme on a catch-up channel opens the player with stream_id, the title, and
        // start and end extras 7200 apart; playPosLive is 0.
        tap(e, "Morning Headlines");
        Intent catchUp = shadowOf(e).getNextStartedActivity();
        assertEquals(PlayerLiveActivity.class.getName(), catchUp.getComponent().getClassName());
        assertEquals("101", catchUp.getStringExtra("stream_id"));
        assertEquals("Morning Headlines", catchUp.getStringExtra("epg_title"));
        assertEquals(7200L, catchUp.getLongExtra("epg_end", 0) - catchUp.getLongExtra("epg_start", 0));
        assertEquals(0, Callback.playPosLive);

        // A past programme on a channel without catch-up shows a toast and starts nothing.
        tap(e, "Match Replay");
        assertEquals("Catch-up is not available for this channel", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(e).getNextStartedActivity());

        // A current programme opens the live player without catch-up extras, and playPosLive
        // points at that channel in Callback.arrayListLive.
        tap(e, "Cup Final");
        Intent live = shadowOf(e).getNextStartedActivity();
        assertEquals(PlayerLiveActivity.class.getName(), live.getComponent().getClassName());
        assertFalse(live.hasExtra("stream_id"));
        assertEquals("Stadium Live", Callback.arrayListLive.get(Callback.playPosLive).getName());

        // A future programme only reports its start time, which falls on the hour.
        tap(e, "Evening Debate");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Starts at \\d\\d:00"));
    }
}
