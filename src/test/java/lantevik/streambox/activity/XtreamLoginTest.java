/*
 * Covers the Xtream sign-in form and the saved-users list in Robolectric against the StubServer.
 * signIn fills the four form fields and submits. The network tests poll with
 * SelectPlayerActivityTest.waitFor until an activity start or a toast appears, and opened consumes
 * the started intent to report its class. A good login must leave SharedPref, the live categories
 * and streams, and the user table filled, while a refused one must leave them empty. The list
 * tests seed one Xtream user and one playlist, then pick each row.
 */
package lantevik.streambox.activity;

import static lantevik.streambox.activity.SelectPlayerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lantevik.streambox.R;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.activity.UI.OneUIActivity;
import lantevik.streambox.item.ItemUsersDB;
import lantevik.streambox.item.m3u.ItemPlaylist;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XtreamLoginTest {

    /**
     * Returns right after the click; any login request keeps running in the background.
     */
    private SignInActivity signIn(String server, String user, String pass) {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_any_name)).setText("Home");
        ((EditText) a.findViewById(R.id.et_url)).setText(server);
        ((EditText) a.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(pass);
        a.findViewById(R.id.ll_user_add).performClick();
        return a;
    }

    /**
     * Consumes the next started intent, so a second call returns the one after it, or null if
     * there is none.
     */
    private static String opened(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void goodLoginSavesUserLoadsLiveAndOpensHome() throws Exception {
        String base = StubServer.start();
        // Drops base's final slash, so the test also proves the app adds it back when it builds
        // player_api.php.
        SignInActivity a = signIn(base.substring(0, base.length() - 1), "demo", "demo123");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(OneUIActivity.class.getName(), opened(a));
        SharedPref sp = new SharedPref(a);
        assertTrue(sp.isLogged());
        assertFalse(sp.getIsM3uMode());
        assertEquals(base + "player_api.php", sp.getAPI());
        DBHelper db = new DBHelper(a);
        // The login itself stores the live data: two categories and three streams.
        assertEquals(2, db.getCategoryLive(null).size());
        assertEquals(3, db.getLiveStreams("").size());
        assertEquals("demo", db.getUsers().get(0).getUserName());
    }

    @Test
    public void emptyFieldAndRefusedLoginStay() throws Exception {
        String base = StubServer.start();
        // An empty password is caught synchronously and shown as an error on that field.
        SignInActivity empty = signIn(base, "demo", "");
        assertNotNull(((EditText) empty.findViewById(R.id.et_login_password)).getError());

        SignInActivity a = signIn(base, "demo", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.err_unauthorized_access), ShadowToast.getTextOfLatestToast());
        assertNull(opened(a));
        // After a refused login the user is not logged in and no user row is saved.
        assertFalse(new SharedPref(a).isLogged());
        assertTrue(new DBHelper(a).getUsers().isEmpty());
    }

    @Test
    public void usersListPicksSavedPlaylistAndXtreamUser() throws Exception {
        String base = StubServer.start();
        DBHelper db = new DBHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // Seeds one Xtream user and one playlist, which the list shows as row 0 and row 1.
        db.addToUserDB(new ItemUsersDB(null, "Alice", "alice", "s3cret", base));
        db.insertPlaylist(new ItemPlaylist("p1", "Family", base + "files/playlist.m3u", 0, 1L));

        // Picking the playlist row switches to M3U mode and opens home with no network wait.
        UsersListActivity a = pickRow(1);
        SharedPref sp = new SharedPref(a);
        assertTrue(sp.getIsM3uMode());
        assertEquals("p1", sp.getM3uPlaylistId());
        assertEquals(OneUIActivity.class.getName(), opened(a));

        UsersListActivity b = pickRow(0);
        // The Xtream row logs in over the network, so this waits for the start. The same
        // SharedPref object then reads the new mode and user name.
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(OneUIActivity.class.getName(), opened(b));
        assertFalse(sp.getIsM3uMode());
        assertEquals("alice", sp.getUserName());
        // Picking the user reloads the live categories from the server.
        assertEquals(2, db.getCategoryLive(null).size());
    }

    /**
     * Idles once so the adapter's rows are bound, then asserts that there are exactly two before
     * clicking the requested position.
     */
    private UsersListActivity pickRow(int position) {
        UsersListActivity a = Robolectric.buildActivity(UsersListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return a;
    }
}
