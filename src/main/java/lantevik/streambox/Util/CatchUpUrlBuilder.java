package lantevik.streambox.Util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds catch-up URLs for M3U templates and Xtream timeshift streams.
 */
public final class CatchUpUrlBuilder {
    private CatchUpUrlBuilder() {}
    /**
     * M3U: {@code tmpl} with {@code ${start}/{utc}/{t}} (start) and {@code ${end}/{lutc}/{end}}
     * (end) placeholders substituted; negative times become 0. Returns "" for an empty template.
     */
    @NonNull
    public static String buildM3u(String tmpl, long startSec, long endSec) {
        if (tmpl == null || tmpl.isEmpty()) return "";
        String start = String.valueOf(Math.max(startSec, 0L));
        String end = String.valueOf(Math.max(endSec, 0L));
        // "${start}" and "${end}" must be replaced before "{end}". Otherwise "${end}" with
        // end=1700 would become "$1700" instead of "1700".
        return tmpl.replace("${start}", start)
                .replace("${end}", end)
                .replace("{utc}", start)
                .replace("{lutc}", end)
                .replace("{t}", start)
                .replace("{end}", end);
    }
    /**
     * Xtream: {@code {base}/timeshift/{user}/{pass}/{startSec}/{endSec}/{streamId}.{ext}},
     * with trailing slashes of the base dropped, negative times as 0 and "m3u8" as the
     * default extension. Returns "" without a base URL or stream id.
     */
    @NonNull
    public static String buildXtream(String baseUrl, String user, String pass, long startSec, long endSec, @Nullable String streamId, @Nullable String ext) {
        if (baseUrl == null || baseUrl.isEmpty() || streamId == null || streamId.isEmpty()) return "";
        String e = (ext != null && !ext.isEmpty()) ? ext : "m3u8";
        StringBuilder base = new StringBuilder(baseUrl);
        while (base.length() > 0 && base.charAt(base.length() - 1) == '/') base.setLength(base.length() - 1);
        return base.append("/timeshift/")
                .append(user).append('/')
                .append(pass).append('/')
                .append(Math.max(startSec, 0L)).append('/')
                .append(Math.max(endSec, 0L)).append('/')
                .append(streamId).append('.').append(e)
                .toString();
    }
}
