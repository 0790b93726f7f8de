/*
 * Builds the OkHttp form bodies the app posts to the Xtream API and to the panel API, and checks
 * for a connected network. Xtream requests carry the credentials, an optional action and extra
 * key/value pairs. Panel requests all start from panelForm, which adds the method name, the
 * build's identifiers and the device id from SharedPref. getWatchRequest adds stream fields to
 * that form, then flattens it into url-encoded text instead of returning a body.
 */
package lantevik.streambox.Util.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lantevik.streambox.BuildConfig;
import lantevik.streambox.Util.SharedPref;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Builds the request bodies of the Xtream API and of the panel API. */
public class Helper {

    private final Context ctx;

    public Helper(Context ctx) {
        this.ctx = ctx;
    }

    /** Xtream {@code player_api.php} form: credentials, the action (none for the login check) and extra key/value pairs. */
    public RequestBody getAPIRequest(String action, String userName, String password, String... extra) {
        FormBody.Builder b = new FormBody.Builder()
                .add("username", userName == null ? "" : userName)
                .add("password", password == null ? "" : password);
        // A null or empty action leaves the field out, which gives the login check form.
        if (action != null && !action.isEmpty()) b.add("action", action);
        // Extras are read as name/value pairs; a trailing unpaired item is dropped, e.g. three
        // extras add one pair and ignore the third.
        for (int i = 0; i + 1 < extra.length; i += 2) b.add(extra[i], extra[i + 1]);
        return b.build();
    }

    /** Panel request for {@code method} (app_config, get_banner, ...). */
    public RequestBody getAPIRequestNSofts(String method) {
        return panelForm(method).build();
    }

    /** Panel watch report, as url-encoded form text for {@code ApplicationUtil.responsePost(url, String)}. */
    public String getWatchRequest(String streamId, String streamType) {
        FormBody body = panelForm("watch_report")
                .add("stream_id", streamId == null ? "" : streamId)
                .add("stream_type", streamType == null ? "" : streamType)
                .build();
        // Rebuilds url-encoded text from the already encoded names and values, joined by '&', in
        // insertion order: method_name, api_name, package_name, version_code, device_id,
        // stream_id, stream_type.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            if (i > 0) s.append('&');
            s.append(body.encodedName(i)).append('=').append(body.encodedValue(i));
        }
        return s.toString();
    }

    private FormBody.Builder panelForm(String method) {
        // The device id is read through SharedPref on every panel request.
        SharedPref sp = new SharedPref(ctx);
        return new FormBody.Builder()
                .add("method_name", method == null ? "" : method)
                .add("api_name", BuildConfig.API_NAME)
                .add("package_name", BuildConfig.APPLICATION_ID)
                .add("version_code", String.valueOf(BuildConfig.VERSION_CODE))
                .add("device_id", sp.getDeviceMac());
    }

    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable() {
        // Any exception from the service lookup is reported as no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
