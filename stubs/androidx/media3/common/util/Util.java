// Stand-in for androidx.media3.common.util.Util (media3 is refused by the registry): content type from a
// URI and the user agent string.
package androidx.media3.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.media3.common.C;

import java.util.Locale;

public final class Util {
    private Util() {}

    public static int inferContentType(Uri uri) {
        if ("rtsp".equalsIgnoreCase(uri.getScheme())) return C.CONTENT_TYPE_RTSP;
        String path = uri.getPath();
        if (path == null) return C.CONTENT_TYPE_OTHER;
        path = path.toLowerCase(Locale.US);
        if (path.endsWith(".mpd")) return C.CONTENT_TYPE_DASH;
        if (path.endsWith(".m3u8")) return C.CONTENT_TYPE_HLS;
        if (path.matches(".*\\.isml?(/manifest(\\(.+\\))?)?$")) return C.CONTENT_TYPE_SS;
        return C.CONTENT_TYPE_OTHER;
    }

    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "?";
        }
        // Media3 ends the string with its own library name and version; here the fixed token
        // carries no version.
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3";
    }
}
