/*
 * Collects an Xtream login from four fields and signs it in. attemptLogin checks the fields on the
 * UI thread, runs the static signIn on a worker thread, then returns to the UI thread to show the
 * result. signIn first asks the server whether the account is authorised. If it is, signIn stores
 * the live categories and streams, saves the login in SharedPref and adds it to the user database.
 * UsersListActivity also calls signIn, with the details of a saved user.
 */
package lantevik.streambox.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import adapters.BaseActivity;
import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.Helper;
import lantevik.streambox.Util.helper.JSHelper;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.ItemUsersDB;
import lantevik.streambox.m3u.M3uDownloader;

/** Xtream sign-in: name, server URL, user and password, checked against the server's player_api.php. */
public class SignInActivity extends BaseActivity {

    /**
     * The four input fields, assigned in onCreate. attemptLogin reads them in the order name, URL,
     * user, password.
     */
    private EditText etName, etUrl, etUser, etPass;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is forced only when the shared Callback.isLandscape flag is TRUE. A null flag
        // is treated like false.
        if (Boolean.TRUE.equals(Callback.isLandscape)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ApplicationUtil.openThemeBg(this));
        findViewById(R.id.iv_back_page).setOnClickListener(v -> onBackPressed());
        etName = findViewById(R.id.et_any_name);
        etUrl = findViewById(R.id.et_url);
        etUser = findViewById(R.id.et_user_name);
        etPass = findViewById(R.id.et_login_password);
        findViewById(R.id.ll_user_add).setOnClickListener(v -> attemptLogin());
    }

    private void attemptLogin() {
        // Stops at the first empty field, in on-screen order, so only one field at a time shows
        // the error and takes focus. Whitespace-only input counts as empty.
        for (EditText et : new EditText[]{etName, etUrl, etUser, etPass}) {
            if (et.getText().toString().trim().isEmpty()) {
                et.setError(getString(R.string.err_cannot_empty));
                et.requestFocus();
                return;
            }
        }
        String name = etName.getText().toString().trim(), url = etUrl.getText().toString().trim();
        // The password is kept as typed, without trimming, so passwords with leading or trailing
        // spaces still match the server.
        String user = etUser.getText().toString().trim(), pass = etPass.getText().toString();
        View pb = findViewById(R.id.pb);
        pb.setVisibility(View.VISIBLE);
        // Disables the button while the worker runs, so repeated taps can't start parallel
        // sign-ins. It is re-enabled on both the success and the failure path.
        findViewById(R.id.ll_user_add).setEnabled(false);
        new Thread(() -> {
            String error = signIn(getApplicationContext(), name, url, user, pass);
            // The result goes back through runOnUiThread, because views and toasts may only be
            // touched on the UI thread.
            runOnUiThread(() -> {
                pb.setVisibility(View.GONE);
                findViewById(R.id.ll_user_add).setEnabled(true);
                if (error != null) {
                    Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                // After a successful sign-in, the themed home screen replaces this screen.
                ApplicationUtil.openThemeActivity(this);
                finish();
            });
        }, "bobo_sign_in").start();
    }

    /**
     * Checks the login at the server; when accepted, saves it as the active login and as a saved
     * user, leaves M3U mode and loads the live categories and streams. Blocks: call it off the UI
     * thread. Returns null on success, else the message to show.
     */
    public static String signIn(Context ctx, String anyName, String url, String user, String pass) {
        String server = M3uDownloader.normalizeUrl(url);
        if (!server.endsWith("/")) server += "/";
        String api = server + "player_api.php";
        Helper helper = new Helper(ctx);
        String reply = ApplicationUtil.responsePost(api, helper.getAPIRequest("", user, pass));
        // An empty reply is treated as a connection failure. A reply that isn't JSON, or lacks
        // user_info, falls into the catch below and counts as unauthorised.
        if (reply.isEmpty()) return ctx.getString(R.string.err_server_not_connected);
        try {
            if (new JSONObject(reply).getJSONObject("user_info").optInt("auth") != 1) {
                return ctx.getString(R.string.err_unauthorized_access);
            }
        } catch (Exception e) {
            return ctx.getString(R.string.err_unauthorized_access);
        }
        // The two follow-up requests run only after auth == 1. Their replies go to JSHelper
        // exactly as the server returned them.
        new JSHelper(ctx).addToLiveData(
                ApplicationUtil.responsePost(api, helper.getAPIRequest("get_live_categories", user, pass)),
                ApplicationUtil.responsePost(api, helper.getAPIRequest("get_live_streams", user, pass)));
        SharedPref sp = new SharedPref(ctx);
        sp.setLoginDetails(anyName, server, user, pass);
        sp.setIsLogged(true);
        // Turning M3U mode off makes the Xtream login the active source, even if a playlist was
        // active before.
        sp.setIsM3uMode(false);
        sp.setCurrentDate(Callback.TAG_TV);
        new DBHelper(ctx).addToUserDB(new ItemUsersDB(null, anyName, user, pass, server));
        return null;
    }
}
