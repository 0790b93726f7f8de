/*
 * Gathers stateless helpers that the screens call directly. They cover form POSTs over the shared
 * SecureOkHttp client, where any failure becomes an empty string, and starting the home screen and
 * picking its background from ThemeResolver. The rest detect TV devices, size grid columns, build
 * media items with a MIME type guessed from the URL path, show toasts and log under one tag. No
 * helper keeps state between calls.
 */
package lantevik.streambox.Util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import java.util.Locale;

import lantevik.streambox.BuildConfig;
import lantevik.streambox.R;
import lantevik.streambox.activity.UI.OneUIActivity;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Static helpers shared by the screens. */
public final class ApplicationUtil {

    private static final String TAG = "BoboPlayer";
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");

    private ApplicationUtil() {}

    /** POSTs {@code body} to {@code url}; returns the response text, or "" on any failure. */
    public static String responsePost(String url, RequestBody body) {
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            // Try-with-resources closes the response after its body is read. A null body yields ""
            // just as an exception does, so callers cannot tell an empty reply from an error.
            try (Response response = SecureOkHttp.client().newCall(request).execute()) {
                return response.body() == null ? "" : response.body().string();
            }
        } catch (Exception e) {
            log("responsePost failed: " + e.getMessage());
            return "";
        }
    }

    /** POSTs url-encoded form text. */
    public static String responsePost(String url, String formBody) {
        // A null form is sent as an empty url-encoded body rather than failing.
        return responsePost(url, RequestBody.create(formBody == null ? "" : formBody, FORM));
    }

    /** Opens the home screen of the current theme. */
    public static void openThemeActivity(Context ctx) {
        Intent intent = new Intent(ctx, OneUIActivity.class);
        // CLEAR_TOP drops screens stacked above an existing home screen in the task. A start from
        // a non-activity context also needs NEW_TASK, which the next line adds.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** Background drawable of the theme that {@link ThemeResolver#current} resolves. */
    public static int openThemeBg(Context ctx) {
        switch (ThemeResolver.current(ctx)) {
            case ThemeResolver.THEME_GLOSSY:
                return R.drawable.bg_ui_glossy;
            case ThemeResolver.THEME_BLACK_PANTHER:
                return R.drawable.bg_dark_panther;
            default:
                return R.drawable.bg_dark;
        }
    }

    /** True on a TV / leanback device. */
    public static boolean isTvBox(Context ctx) {
        try {
            UiModeManager ui = (UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE);
            // The television UI mode is checked first. The leanback and television feature flags
            // then catch TV devices not currently in that mode, and any exception reports false.
            if (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) return true;
            PackageManager pm = ctx.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                    || pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION);
        } catch (Exception e) {
            return false;
        }
    }

    /** Width in px of one of {@code column} grid columns with {@code gridPadding} dp between them. */
    public static int getColumnWidth(Context ctx, int column, int gridPadding) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        float padding = gridPadding * dm.density;
        // There are column + 1 gaps, one at each edge and one between each pair of columns.
        // Example: 1080 px wide, density 3, 3 columns, 4 dp gaps gives 12 px per gap and (1080 −
        // 48) / 3 = 344 px. column must be above zero.
        return (int) ((dm.widthPixels - (column + 1) * padding) / column);
    }

    public static MediaItem mediaItemWith(Uri uri, String title, String mimeType) {
        MediaItem.Builder b = new MediaItem.Builder().setUri(uri);
        if (mimeType != null) b.setMimeType(mimeType);
        if (title != null) b.setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build());
        return b.build();
    }

    /** MIME type by the URL's form: HLS, DASH, Smooth Streaming, or null to let the player sniff. */
    public static String mimeTypeFor(Uri uri) {
        // Only the lower-cased path is tested, so a query string cannot hide the extension: a path
        // "/live/1.M3U8" with query "token=a" maps to HLS. A null uri gives "", and a null path
        // gives "null"; neither matches, so the result is null.
        String s = uri == null ? "" : String.valueOf(uri.getPath()).toLowerCase(Locale.US);
        if (s.endsWith(".m3u8") || s.endsWith(".m3u")) return "application/x-mpegURL";
        if (s.endsWith(".mpd")) return "application/dash+xml";
        if (s.endsWith(".ism") || s.endsWith(".isml") || s.endsWith("/manifest")) return "application/vnd.ms-sstr+xml";
        if (s.endsWith(".mp4") || s.endsWith(".m4v")) return "video/mp4";
        if (s.endsWith(".mkv")) return "video/x-matroska";
        if (s.endsWith(".ts")) return "video/mp2t";
        return null;
    }

    /** Shows a short message over the given view. */
    public static void showText(View view, String text) {
        if (view == null || text == null) return;
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void log(String msg) {
        // Writes only in debug builds; logAlways writes in every build.
        if (BuildConfig.DEBUG) Log.d(TAG, msg);
    }

    public static void logAlways(String msg) {
        Log.i(TAG, msg);
    }
}
