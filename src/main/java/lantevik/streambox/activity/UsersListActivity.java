/*
 * Lists the saved Xtream users and M3U playlists together. Picking a row makes that source active
 * and opens the themed home screen. The list is rebuilt on every onResume, so a user added through
 * SignInActivity appears on return. An M3U pick only switches stored state: the active playlist id
 * goes into the database meta and into SharedPref. An Xtream pick runs SignInActivity.signIn again
 * on a worker thread, which re-checks the account and reloads live data before the home screen
 * opens.
 */
package lantevik.streambox.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.BaseActivity;
import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.adapter.AdapterUsers;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.ItemHomeEntry;
import lantevik.streambox.item.ItemUsersDB;
import lantevik.streambox.item.m3u.ItemPlaylist;

/** Saved Xtream users and M3U playlists; picking one makes it active and opens the home screen. */
public class UsersListActivity extends BaseActivity {

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_users_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Boolean.TRUE.equals(Callback.isLandscape)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ApplicationUtil.openThemeBg(this));
        findViewById(R.id.iv_back_page).setOnClickListener(v -> onBackPressed());
        // The add button opens the sign-in form. A new user shows up when onResume runs after it
        // closes.
        findViewById(R.id.ll_user_add).setOnClickListener(v -> startActivity(new Intent(this, SignInActivity.class)));
        ((RecyclerView) findViewById(R.id.rv)).setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        DBHelper db = new DBHelper(this);
        ArrayList<ItemHomeEntry> entries = new ArrayList<>();
        // Users come first, then playlists, in the order the database returns them.
        for (ItemUsersDB u : db.getUsers()) entries.add(ItemHomeEntry.fromUser(u));
        for (ItemPlaylist p : db.getAllPlaylists()) entries.add(ItemHomeEntry.fromPlaylist(p));
        ((RecyclerView) findViewById(R.id.rv)).setAdapter(new AdapterUsers(entries, this::pick));
        // The empty placeholder shows only when there are neither users nor playlists.
        findViewById(R.id.fl_empty).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void pick(ItemHomeEntry entry) {
        if (entry.getType() == ItemHomeEntry.TYPE_M3U) {
            SharedPref sp = new SharedPref(this);
            // The active playlist is recorded both in the database meta key "active_playlist_id"
            // and in SharedPref, alongside switching M3U mode on.
            new DBHelper(this).setM3UMeta("active_playlist_id", entry.getId());
            sp.setIsM3uMode(true);
            sp.setM3uPlaylistId(entry.getId());
            openHome();
            return;
        }
        // A saved Xtream user is verified again against the server, and signIn overwrites the
        // active login. On failure the toast shows and this screen stays open.
        new Thread(() -> {
            String error = SignInActivity.signIn(getApplicationContext(), entry.getName(), entry.getUrl(),
                    entry.getUserName(), entry.getPassword());
            runOnUiThread(() -> {
                if (error != null) Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                else openHome();
            });
        }, "bobo_user_pick").start();
    }

    private void openHome() {
        ApplicationUtil.openThemeActivity(this);
        finish();
    }
}
