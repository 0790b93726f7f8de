package lantevik.streambox.asyncTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import lantevik.streambox.R;
import lantevik.streambox.Util.DeviceUtil;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.WatchReporter;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.activity.PlayerEpisodesActivity;
import lantevik.streambox.activity.PlayerSingleURLActivity;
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

/** J14: panel extras on the home screen through the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
public class PanelExtrasTest {
    private String base;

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

    private static boolean waitFor(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    private static Dialog bannerDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_ads_title) != null) return d;
        return null;
    }

    private static long panelCalls() {
        return StubServer.requests().stream().filter(r -> r.startsWith("api.php")).count();
    }

    @Test
    public void j14_homeShowsAnnouncementBannerDialogAndPromo() throws Exception {
        OneUIActivity a = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && bannerDialog() != null));
        AlertDialog ann = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome to the test panel", shadowOf(ann).getMessage().toString());
        assertEquals("OPEN", ann.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Welcome to the test panel", new SharedPref(a).getAnnouncementSeen());
        assertEquals("Summer offer", ((TextView) bannerDialog().findViewById(R.id.tv_ads_title)).getText().toString());
        assertTrue(waitFor(() -> a.findViewById(R.id.banner_promo_container).getVisibility() == View.VISIBLE));

        AtomicInteger done = new AtomicInteger(), cancelled = new AtomicInteger();
        UpgradeDialog.UpgradeListener l = new UpgradeDialog.UpgradeListener() {
            @Override public void onDo() { done.incrementAndGet(); }
            @Override public void onCancel() { cancelled.incrementAndGet(); }
        };
        for (int id : new int[] {R.id.tv_cancel, R.id.iv_close, R.id.tv_do}) {
            new UpgradeDialog(a, l);
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        assertEquals(1, done.get());
        assertEquals(2, cancelled.get());
    }

    @Test
    public void promoBannerWithScriptLinkStaysHidden() throws Exception {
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
        long calls = panelCalls();
        Robolectric.buildActivity(OneUIActivity.class).setup();
        waitFor(() -> false, 20);
        assertEquals(calls, panelCalls());
    }

    @Test
    public void continueWatchingRowResumesInThePlayerThatSavedIt() {
        Callback.extrasLoaded = true;
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.upsertResumeTime(new SharedPref(RuntimeEnvironment.getApplication()).getResumePlaylistId(), "901", "series", "Pilot", "mkv", 30_000, 120_000);
        db.upsertResumeTime("single", "http://127.0.0.1/clip.mp4", "vod", "Clip", "", 5_000, 60_000);
        db.close();
        OneUIActivity a = Robolectric.buildActivity(OneUIActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_cw).getVisibility());
        RecyclerView rv = a.findViewById(R.id.recycler_continue_watching);
        rv.measure(2000, 1000);
        rv.layout(0, 0, 2000, 1000);
        Map<String, String> opened = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            opened.put(next.getComponent().getClassName(), next.hasExtra("channel_url")
                    ? next.getStringExtra("channel_url") : Callback.arrayListEpisodes.get(Callback.playPosEpisodes).getId());
        }
        assertEquals("http://127.0.0.1/clip.mp4", opened.get(PlayerSingleURLActivity.class.getName()));
        assertEquals("901", opened.get(PlayerEpisodesActivity.class.getName()));
    }

    @Test
    public void watchReportReachesPanel() throws Exception {
        WatchReporter.report(RuntimeEnvironment.getApplication(), "live", " 4711 ");
        assertTrue(waitFor(() -> StubServer.watchReports().stream().anyMatch(r -> "4711".equals(r.get("stream_id")))));
        Map<String, String> r = StubServer.watchReports().get(StubServer.watchReports().size() - 1);
        assertEquals("live", r.get("stream_type"));
    }
}
