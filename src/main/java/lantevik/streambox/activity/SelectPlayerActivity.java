/*
 * Entry screen for choosing how to load content: sign-in (after a possible interstitial ad), a
 * single stream URL, the saved users list, or an M3U playlist typed into a dialog, plus terms and
 * privacy pages, the device MAC and key, and banner and app-open ads. The M3U path runs from
 * showAddM3uDialog to confirmAddM3u, which normalizes and checks the URL, then to importPlaylist.
 * importPlaylist records the playlist in DBHelper and SharedPref before downloading, shows a
 * blocking progress dialog, and on success opens the theme activity and closes this one. On error
 * it shows the message and stays here.
 */
package lantevik.streambox.activity;

import androidx.core.content.ContextCompat;
import adapters.BaseActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.util.UnstableApi;

import java.util.UUID;

import lantevik.streambox.R;
import lantevik.streambox.Util.AdsManager;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.m3u.ItemPlaylist;
import lantevik.streambox.m3u.M3uDownloadCallback;
import lantevik.streambox.m3u.M3uDownloader;
import lantevik.streambox.view.NSoftsProgressDialog;

/**
 * Activity whose handlers only start other screens or the M3U import; it keeps no fields, so all
 * state lives in SharedPref, DBHelper and the launched activities.
 */
@UnstableApi
public class SelectPlayerActivity extends BaseActivity {

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_select_player;
    }

    public int setAppCompat() {
        return 1;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.TRUE.equals treats a null Callback.isLandscape as false, so orientation is only
        // forced when the flag is set to true.
        if(Boolean.TRUE.equals(Callback.isLandscape)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        IsStatusBar.ifSupported(this);
        IsRTL.ifSupported(this);
        IsScreenshot.ifSupported(this);

        findViewById(R.id.rl_login_xtream).setOnClickListener(v -> continueAfterAd(v));
        findViewById(R.id.rl_single_stream).setOnClickListener(v -> launchAddSingleUrl(v));

        SharedPref sharedPref = new SharedPref(this);
        String mac = sharedPref.getDeviceMac();
        String key = sharedPref.getDeviceKey();
        ((TextView)findViewById(R.id.tv_mac_value)).setText(mac);
        ((TextView)findViewById(R.id.tv_key_value)).setText(key);
        ((TextView)findViewById(R.id.tv_version)).setText("v1.1.0");
        findViewById(R.id.tv_website).setVisibility(View.GONE);
        findViewById(R.id.btn_buy_now).setVisibility(View.GONE);
        String appName = getString(R.string.app_name);
        ((TextView)findViewById(R.id.tv_disclaimer_2)).setText(
            appName + " is a general media player and doesn't include any content or playlists.");

        findViewById(R.id.rl_list_users).setOnClickListener(v -> launchUsersList(v));

        findViewById(R.id.rl_add_m3u).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_add_m3u).setOnClickListener(v -> onAddM3uClicked(v));

        AdsManager.ensureInit(this);
        AdsManager.loadBanner(this, findViewById(R.id.ad_banner_container));
        // Try to show the app-open ad after 3 seconds, then retry every second, up to 10 times.
        Handler adHandler = new Handler();
        // A one-element array gives the anonymous Runnable a mutable counter, since captured
        // locals must be effectively final.
        final int[] adTries = {0};
        adHandler.postDelayed(new Runnable() {
            @Override public void run() {
                // Ends the retry chain once the activity is closing, so no ad is requested for a
                // screen that is going away.
                if (isFinishing()) return;
                AdsManager.showAppOpenIfReady(SelectPlayerActivity.this);
                // The pre-increment makes the counter 1 on the first run and 10 on the tenth; the
                // tenth run posts nothing. That gives runs at 3 s, 4 s … 12 s.
                if (++adTries[0] < 10) adHandler.postDelayed(this, 1000);
            }
        }, 3000L);

        findViewById(R.id.tv_terms).setOnClickListener(v -> launchTerms(v));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> launchPrivacyPolicy(v));

    }

    /**
     * The back key on key-down goes to onBackPressed, which finishes the screen; returning true
     * consumes the event so the superclass does not handle it again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void launchSignIn() {
        Intent intent = new Intent(SelectPlayerActivity.this, SignInActivity.class);
        // CLEAR_TOP means that if SignInActivity is already in the task, the activities above it
        // are removed and that instance is brought forward instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        startActivity(intent);
    }

    private void continueAfterAd(View v) {
        Runnable go = () -> launchSignIn();
        // If showInterstitialOnce returns false, sign-in opens at once; if it returns true, the
        // launch is left to the runnable handed to it.
        if (!AdsManager.showInterstitialOnce(this, go)) {
            go.run();
        }
    }

    private void launchAddSingleUrl(View v) {
        Intent intent = new Intent(SelectPlayerActivity.this, AddSingleURLActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        startActivity(intent);
    }

    private void launchUsersList(View v) {
        Intent intent = new Intent(SelectPlayerActivity.this, UsersListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        startActivity(intent);
    }

    private void onAddM3uClicked(View v) {
        showAddM3uDialog();
    }

    private void launchTerms(View v) {
        Intent intent = new Intent(SelectPlayerActivity.this, WebActivity.class);
        intent.putExtra("web_url", "https://media.example/terms.php");
        intent.putExtra("page_title", getResources().getString(R.string.terms_and_conditions));
        // The terms page uses a fixed address, while the privacy page below reads its address from
        // SharedPref.
        ContextCompat.startActivity(SelectPlayerActivity.this, intent, null);
    }

    private void launchPrivacyPolicy(View v) {
        Intent intent = new Intent(SelectPlayerActivity.this, WebActivity.class);
        intent.putExtra("web_url", new SharedPref(this).getPrivacyUrl());
        intent.putExtra("page_title", getResources().getString(R.string.privacy_policy));
        ContextCompat.startActivity(SelectPlayerActivity.this, intent, null);
    }

    private void confirmAddM3u(EditText urlInput, EditText epgInput, DialogInterface dialog, int which) {
        // An empty normalized URL aborts with a toast; the positive button has already dismissed
        // the dialog, so the user must open it again.
        String url = M3uDownloader.normalizeUrl(urlInput.getText().toString());
        if (url.isEmpty()) {
            Toast.makeText(this, getString(R.string.err_playlist_url_required), Toast.LENGTH_SHORT).show();
            return;
        }
        // The EPG address is only trimmed, not normalized, and may be empty; it is stored on the
        // playlist as given.
        String epgUrl = epgInput.getText().toString().trim();
        importPlaylist(url, epgUrl);
    }

    private static String nameFromUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (host != null && !host.isEmpty()) return host;
        } catch (Exception ignored) {}
        return "Playlist";
    }

    private void showAddM3uDialog() {
        // Converts 16 dp to pixels, e.g. 32 px at density 2.0; the bottom padding is 0 because the
        // dialog buttons sit below.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, 0);
        final EditText urlInput = new EditText(this);
        urlInput.setHint("http://host/playlist.m3u");
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        box.addView(urlInput);
        final EditText epgInput = new EditText(this);
        epgInput.setHint("EPG URL (optional) \u2014 http://host/epg.xml.gz");
        epgInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        box.addView(epgInput);
        // Save passes both fields to confirmAddM3u; Cancel has no listener and only closes the
        // dialog.
        new AlertDialog.Builder(this)
            .setTitle(R.string.add_playlist)
            .setView(box)
            .setPositiveButton(R.string.save_and_load,
                (dialog, which) -> confirmAddM3u(urlInput, epgInput, dialog, which))
            .setNegativeButton("Cancel", null)
            .show();
    }

    /**
     * Overload for imports without an EPG address; it passes an empty string.
     */
    private void importPlaylist(String url) {
        importPlaylist(url, "");
    }

    private void importPlaylist(final String url, final String epgUrl) {
        // The application context is used for the database and preferences, so they do not hold
        // the activity.
        final Context ctx = getApplicationContext();
        DBHelper db = new DBHelper(ctx);
        SharedPref prefs = new SharedPref(ctx);
        String id = null;
        String name = nameFromUrl(url);
        // If a stored playlist has exactly the same URL, its id and name are reused, so the import
        // writes under the same id instead of creating a new one.
        for (ItemPlaylist p : db.getAllPlaylists()) {
            if (url.equals(p.getUrl())) { id = p.getId(); name = p.getName(); break; }
        }
        if (id == null) id = UUID.randomUUID().toString();
        final String finalPlaylistId = id;
        // The timestamp is in seconds: milliseconds divided by 1000.
        db.insertPlaylist(new ItemPlaylist(finalPlaylistId, name, url, 0,
                System.currentTimeMillis() / 1000, epgUrl));
        // The active playlist is recorded both in the DB meta table and in SharedPref before the
        // download starts, so these stay set even if the download fails.
        db.setM3UMeta("active_playlist_id", finalPlaylistId);
        db.setM3UMeta("m3u_url", url);
        prefs.setIsM3uMode(true);
        prefs.setM3uPlaylistId(finalPlaylistId);
        // Clear cached dates so the content is loaded again
        prefs.setCurrentDateEmpty(Callback.TAG_TV);
        prefs.setCurrentDateEmpty(Callback.TAG_MOVIE);
        prefs.setCurrentDateEmpty(Callback.TAG_SERIES);
        NSoftsProgressDialog progressDialog = new NSoftsProgressDialog(this);
        // Not cancelable, so the user cannot leave the screen while the download and parse run.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The downloader clears this playlist's previous data only once the server has answered,
        // so a failed import keeps it.
        M3uDownloader.downloadAndParse(url, finalPlaylistId, db, new M3uDownloadCallback() {
            @Override public void onProgress(int current, int total) {}
            // The M3U flags are written again through a fresh SharedPref. UI work is posted with
            // runOnUiThread so it runs on the main thread whichever thread calls back.
            @Override public void onSuccess(int total) {
                SharedPref sp = new SharedPref(getApplicationContext());
                sp.setIsM3uMode(true);
                sp.setM3uPlaylistId(finalPlaylistId);
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(SelectPlayerActivity.this, total + " channels imported",
                        Toast.LENGTH_SHORT).show();
                    ApplicationUtil.openThemeActivity(SelectPlayerActivity.this);
                    // Finishing after opening the theme activity means back does not return to
                    // this chooser.
                    finish();
                });
            }
            // On failure the screen stays open with the message shown; the progress dialog is
            // dismissed so the user can try again.
            @Override public void onError(String msg) {
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(SelectPlayerActivity.this, msg,
                        Toast.LENGTH_LONG).show();
                });
            }
        });
    }
}
