/*
 * Checks the panel extras the home screen fetches from the StubServer's api.php: the announcement
 * dialog, the banner dialog, the promo strip, the upgrade dialog, the ad and TMDB settings, and
 * watch reports. Before each test, panel() points Callback.API_URL at the server and clears the
 * static extras flag and banner fields, so every home launch fetches again. The waitFor here
 * advances the looper clock as well as sleeping, which lets delayed posts run, and it returns the
 * final condition so callers can assert on it. One test serves its own panel from a JDK HttpServer
 * to control the advertised version, and the continue-watching test seeds resume rows directly in
 * DBHelper.
 */
package lantevik.streambox.asyncTask;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import lantevik.streambox.BuildConfig;
import lantevik.streambox.R;
import lantevik.streambox.Util.AdManagerInter;
import lantevik.streambox.Util.DeviceUtil;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.TmdbHelper;
import lantevik.streambox.Util.WatchReporter;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.activity.InterstitialActivity;
import lantevik.streambox.activity.PlayerEpisodesActivity;
import lantevik.streambox.activity.PlayerSingleURLActivity;
import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.UI.OneUIActivity;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.dialog.UpgradeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Panel extras on the home screen through the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
public class PanelExtrasTest {
    private String base;

    /**
     * Resets static state left by earlier tests, because Callback fields and the DeviceUtil cache
     * outlive each activity.
     */
    @Before
    public void panel() {
        base = StubServer.start();
        Callback.API_URL = base + "api.php";
        Callback.extrasLoaded = false;
        Callback.rcAnnouncement = Callback.bannerImage = Callback.dashboardBannerImage = Callback.dashboardBannerLink = "";
        DeviceUtil.clearCacheForTest();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 100);
    }

    /**
     * Each round moves the main looper's clock forward 50 ms and then sleeps 50 ms. With the
     * default of 100 tries, that gives about 5 s of each.
     */
    private static boolean waitFor(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /**
     * Dialogs are told apart by a view only they contain; the result is null when no shown dialog
     * has it.
     */
    private static Dialog bannerDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_ads_title) != null) return d;
        return null;
    }

    private static Dialog upgradeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_upgrade_desc) != null) return d;
        return null;
    }

    /**
     * Counts recorded requests whose path starts with "api.php", which is how the panel endpoint
     * appears in StubServer.requests().
     */
    private static long panelCalls() {
        return StubServer.requests().stream().filter(r -> r.startsWith("api.php")).count();
    }

    @Test
    public void homeShowsAnnouncementBannerDialogAndPromo() throws Exception {
        OneUIActivity a = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        // Both dialogs must be up, because the announcement alone does not prove that the banner
        // request finished.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && bannerDialog() != null));
        AlertDialog ann = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome to the test panel", shadowOf(ann).getMessage().toString());
        assertEquals("OPEN", ann.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The shown announcement text is saved, so it is recorded as seen.
        assertEquals("Welcome to the test panel", new SharedPref(a).getAnnouncementSeen());
        assertEquals("Summer offer", ((TextView) bannerDialog().findViewById(R.id.tv_ads_title)).getText().toString());
        assertTrue(waitFor(() -> a.findViewById(R.id.banner_promo_container).getVisibility() == View.VISIBLE));

        AtomicInteger done = new AtomicInteger(), cancelled = new AtomicInteger();
        UpgradeDialog.UpgradeListener l = new UpgradeDialog.UpgradeListener() {
            @Override public void onDo() { done.incrementAndGet(); }
            @Override public void onCancel() { cancelled.incrementAndGet(); }
        };
        // Opens three fresh dialogs and clicks a different control in each. Cancel and close both
        // call onCancel and "do" calls onDo, which gives the counts 2 and 1.
        for (int id : new int[] {R.id.tv_cancel, R.id.iv_close, R.id.tv_do}) {
            new UpgradeDialog(a, l);
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        assertEquals(1, done.get());
        assertEquals(2, cancelled.get());
    }

    @Test
    public void panelSettingsReachAdsTmdbAndTheUpgradeDialog() throws Exception {
        OneUIActivity a = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        assertTrue(waitFor(() -> upgradeDialog() != null));
        Dialog upgrade = upgradeDialog();
        // The served panel advertises a newer version, so the upgrade dialog opens with its text.
        assertEquals("Version 1.2.0 is available.", ((TextView) upgrade.findViewById(R.id.tv_upgrade_desc)).getText().toString());
        upgrade.findViewById(R.id.tv_do).performClick();
        assertFalse(upgrade.isShowing());
        // Confirming closes the dialog and starts a view intent whose data is the panel's update
        // page.
        assertEquals(base + "files/update.html", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(TmdbHelper.isConfigured(a));

        // Live TV's custom interstitial: once in three calls, with the panel's image.
        for (int call = 0; call < 3; call++) new AdManagerInter(a);
        assertEquals(InterstitialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(base + "files/poster.png", Callback.interstitial_ads_image);

        // The next start: the saved ad providers give the start screen its banner.
        Callback.adProvidersJson = "";
        SelectPlayerActivity start = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(((ViewGroup) start.findViewById(R.id.ad_banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void noUpgradeDialogWhenThePanelVersionIsNotNewer() throws Exception {
        // Binds to loopback on port 0 so the OS picks a free port. Requests whose body mentions
        // app_config get a config whose app_new_version equals this build's VERSION_CODE, and all
        // others get an empty array.
        HttpServer panel = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        panel.createContext("/", ex -> {
            boolean config = new String(ex.getRequestBody().readAllBytes(), UTF_8).contains("app_config");
            byte[] body = ("{\"BOBOPLAYER_APP\":" + (config ? "{\"config\":{\"announcement\":\"Hello\",\"app_new_version\":"
                    + BuildConfig.VERSION_CODE + ",\"app_update_desc\":\"Same\"}}" : "[]") + "}").getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        panel.start();
        try {
            Callback.API_URL = "http://127.0.0.1:" + panel.getAddress().getPort() + "/api.php";
            Robolectric.buildActivity(OneUIActivity.class).setup();
            // The announcement "Hello" appearing shows the config was applied. A version equal to
            // VERSION_CODE is not newer, so no upgrade dialog may open.
            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertEquals(BuildConfig.VERSION_CODE, Callback.app_new_version);
            assertNull(upgradeDialog());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            panel.stop(0);
        }
    }

    @Test
    public void promoBannerWithScriptLinkStaysHidden() throws Exception {
        // With extras marked loaded, the preset fields are used without a fetch. A javascript:
        // link keeps the promo hidden immediately, while an http link shows it once the image
        // loads.
        Callback.extrasLoaded = true;
        Callback.dashboardBannerImage = base + "files/banner.png";
        Callback.dashboardBannerLink = "javascript:alert(1)";
        OneUIActivity a = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.banner_promo_container).getVisibility());

        Callback.dashboardBannerLink = base + "files/offer.html";
        OneUIActivity b = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        assertTrue(waitFor(() -> b.findViewById(R.id.banner_promo_container).getVisibility() == View.VISIBLE));
    }

    @Test
    public void extrasAreFetchedOncePerLaunch() throws Exception {
        OneUIActivity a = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The first launch's request count is the baseline. A second launch in the same run must
        // add no api.php calls, even after about 1 s of polling with a condition that never holds.
        long calls = panelCalls();
        Robolectric.buildActivity(OneUIActivity.class).setup();
        waitFor(() -> false, 20);
        assertEquals(calls, panelCalls());
    }

    @Test
    public void continueWatchingRowResumesInThePlayerThatSavedIt() {
        Callback.extrasLoaded = true;
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Seeds two resume rows: a series episode "901" under the current resume playlist, 30 s
        // into 120 s, and a direct clip URL under "single", 5 s into 60 s.
        db.upsertResumeTime(new SharedPref(RuntimeEnvironment.getApplication()).getResumePlaylistId(), "901", "series", "Pilot", "mkv", 30_000, 120_000);
        db.upsertResumeTime("single", "http://127.0.0.1/clip.mp4", "vod", "Clip", "", 5_000, 60_000);
        db.close();
        OneUIActivity a = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_cw).getVisibility());
        RecyclerView rv = a.findViewById(R.id.recycler_continue_watching);
        // Lays the row out wide enough that view holders exist for both positions before clicking
        // them.
        rv.measure(2000, 1000);
        rv.layout(0, 0, 2000, 1000);
        Map<String, String> opened = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Single-URL players carry the URL as a channel_url extra, while the episodes player
            // reads the current episode from the static list at playPosEpisodes.
            opened.put(next.getComponent().getClassName(), next.hasExtra("channel_url")
                    ? next.getStringExtra("channel_url") : Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getId());
        }
        assertEquals("http://127.0.0.1/clip.mp4", opened.get(PlayerSingleURLActivity.class.getName()));
        assertEquals("901", opened.get(PlayerEpisodesActivity.class.getName()));
    }

    @Test
    public void watchReportReachesPanel() throws Exception {
        // The id is passed with surrounding spaces and must reach the panel trimmed, as "4711".
        WatchReporter.report(RuntimeEnvironment.getApplication(), "live", " 4711 ");
        assertTrue(waitFor(() -> StubServer.watchReports().stream().anyMatch(r -> "4711".equals(r.get("stream_id")))));
        // The newest report must also carry the stream type.
        Map<String, String> r = StubServer.watchReports().get(StubServer.watchReports().size() - 1);
        assertEquals("live", r.get("stream_type"));
    }
}
