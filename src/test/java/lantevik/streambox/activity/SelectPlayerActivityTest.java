/*
 * Exercises the start screen in Robolectric: it shows device ids that stay the same across
 * launches, it has a terms link, and it has a dialog that imports an M3U playlist. The import
 * tests point Callback.API_URL at a StubServer, enter a URL through addM3u and then poll the main
 * looper with waitFor until a toast reports the result. After a successful import the test checks
 * SharedPref, then checks the DBHelper tables for categories, channels and catchup flags, then
 * checks the home activity that was started. One test imports again from an unreachable address to
 * prove a failed refresh leaves the stored channels in place.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lantevik.streambox.R;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.activity.UI.OneUIActivity;
import lantevik.streambox.item.ItemCat;
import lantevik.streambox.item.live.ItemLive;
import lantevik.streambox.item.m3u.ItemPlaylist;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectPlayerActivityTest {

    /**
     * Polls up to 200 times, each time running pending main-looper work and then sleeping 50 ms,
     * which gives background network work about 10 s to post its result. It does not fail on
     * timeout, so the assertion that follows reports the failure. The final idle runs anything
     * posted after the last check. XtreamLoginTest imports this helper statically.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the found view to TextView, so it throws ClassCastException for ids of any other view
     * type.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh activity and clicks the add tile, then fills the first child of the dialog's
     * LinearLayout, which is assumed to be the EditText, and presses OK. A single idle lets
     * synchronous validation post its toast, but a network import is still running when this
     * returns.
     */
    private SelectPlayerActivity addM3u(String url) {
        SelectPlayerActivity a = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        a.findViewById(R.id.rl_add_m3u).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0)).setText(url);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsKeptDeviceIdsAndTermsOpenWebActivity() {
        SelectPlayerActivity a = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        String mac = text(a, R.id.tv_mac_value);
        // The MAC must be six uppercase hex pairs joined by colons, for example 0A:1B:2C:3D:4E:5F.
        assertTrue(mac, mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        assertTrue(text(a, R.id.tv_disclaimer_2).startsWith(a.getString(R.string.app_name)));
        // A second, separate launch must show the same MAC and key, so both values are stored
        // rather than generated per screen.
        SelectPlayerActivity again = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        assertEquals(mac, text(again, R.id.tv_mac_value));
        assertEquals(text(a, R.id.tv_key_value), text(again, R.id.tv_key_value));

        a.findViewById(R.id.tv_terms).performClick();
        // The started intent is consumed here and fed to buildActivity, so the WebActivity
        // receives the extras the terms click set.
        Intent next = shadowOf(a).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals(a.getString(R.string.terms_and_conditions), text(web, R.id.tv_page_title));
        assertEquals("https://media.example/terms.php",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void addM3uImportsServedPlaylistAndOpensHome() throws Exception {
        String base = StubServer.start();
        Callback.API_URL = base + "api.php";
        SelectPlayerActivity a = addM3u(base + "files/playlist.m3u");
        // Any toast counts as the end of the import, whether it reports success or failure.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("3 channels imported", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OneUIActivity.class.getName(), next.getComponent().getClassName());
        OneUIActivity home = Robolectric.buildActivity(OneUIActivity.class, next).setup().get();
        assertEquals(R.drawable.bg_dark,
                shadowOf(home.findViewById(R.id.theme_bg).getBackground()).getCreatedFromResId());
        SharedPref sp = new SharedPref(a);
        assertTrue(sp.getIsM3uMode());
        DBHelper db = new DBHelper(a);
        String pid = sp.getM3uPlaylistId();
        // The playlist row keeps the guide URL advertised by the served playlist, resolved against
        // the same server base.
        assertEquals(base + "files/guide.xml", db.getPlaylist(pid).getEpgUrl());
        ArrayList<String> names = new ArrayList<>();
        for (ItemCat c : db.getM3uCategories(pid)) names.add(c.getName());
        // Categories come back in the order News, Sports, and index 0 (News) is used below to
        // fetch its two channels.
        assertEquals("[News, Sports]", names.toString());
        ArrayList<ItemLive> news = db.getM3uLive(pid, db.getM3uCategories(pid).get(0).getId());
        assertEquals(2, news.size());
        assertEquals("Daily News", news.get(0).getName());
        // The first element of the catchup array is a flag: "1" for Daily News and "0" for the
        // other News channel.
        assertEquals("1", db.getM3uCatchup(pid, news.get(0).getStreamID())[0]);
        assertEquals("0", db.getM3uCatchup(pid, news.get(1).getStreamID())[0]);

        // Imported again while its server cannot be reached, the playlist keeps its channels.
        String offline = "http://127.0.0.1:9/playlist.m3u";
        // Rewrites the saved row under the same pid so the second import refreshes this playlist,
        // but from an address the test expects to refuse connections.
        db.insertPlaylist(new ItemPlaylist(pid, "Playlist", offline, 0, 0, ""));
        // Clears the earlier "3 channels imported" toast; otherwise waitFor would return at once.
        ShadowToast.reset();
        addM3u(offline);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The failure toast starts with the exception's simple class name, here ConnectException.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("ConnectException"));
        assertEquals(2, db.getM3uLive(pid, db.getM3uCategories(pid).get(0).getId()).size());
    }

    @Test
    public void addM3uReportsEmptyUrlAndHttpError() throws Exception {
        // A blank-only URL is rejected synchronously, so no waitFor is needed, and no playlist row
        // is written.
        SelectPlayerActivity a = addM3u("  ");
        assertEquals(a.getString(R.string.err_playlist_url_required), ShadowToast.getTextOfLatestToast());
        assertTrue(new DBHelper(a).getAllPlaylists().isEmpty());

        ShadowToast.reset();
        SelectPlayerActivity b = addM3u(StubServer.start() + "files/missing.m3u");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A 404 from the server is reported as a toast starting with "HTTP 404".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("HTTP 404"));
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
