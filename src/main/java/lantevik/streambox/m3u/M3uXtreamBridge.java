/*
 * Routes live-channel lookups either to the in-memory live list or to the stored M3U playlist,
 * depending on the M3U mode flag in shared preferences. In M3U mode, lookups are keyed by the
 * current playlist ID from preferences plus the stream ID. Each lookup builds its own preferences
 * and database objects from the application context. refresh empties the stored playlist data,
 * then re-downloads and parses it, calling back when the work ends.
 */
package lantevik.streambox.m3u;

import android.content.Context;

import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.item.live.ItemLive;

public final class M3uXtreamBridge {

    private M3uXtreamBridge() {}

    public static boolean isM3uMode(Context context) {
        return context != null && new SharedPref(context.getApplicationContext()).getIsM3uMode();
    }

    /** Returns catchup [enabled, days, source] for a live channel, or null if none is found. */
    public static String[] getCatchupData(Context context, String streamId) {
        if (context == null || streamId == null || streamId.isEmpty()) return null;
        Context ctx = context.getApplicationContext();
        SharedPref sharedPref = new SharedPref(ctx);
        if (!sharedPref.getIsM3uMode()) {
            // Outside M3U mode, the archive flag and duration come from the first live item whose
            // stream ID matches, and the source slot is left empty.
            for (ItemLive item : Callback.arrayListLive) {
                if (streamId.equals(item.getStreamID())) {
                    return new String[]{String.valueOf(item.getTvArchive()),
                            String.valueOf(item.getTvArchiveDuration()), ""};
                }
            }
            return null;
        }
        // Each call opens its own DBHelper and closes it in finally, even when the query throws.
        DBHelper db = new DBHelper(ctx);
        try {
            return db.getM3uCatchup(sharedPref.getM3uPlaylistId(), streamId);
        } finally {
            db.close();
        }
    }

    /** Re-downloads the playlist and runs {@code onFinished} when done. */
    public static void refresh(DBHelper db,
                               String playlistId,
                               String rawUrl,
                               Runnable onFinished) {
        String url = M3uDownloader.normalizeUrl(rawUrl);
        if (db == null || playlistId == null || playlistId.isEmpty() || url.isEmpty()) {
            if (onFinished != null) onFinished.run();
            return;
        }

        // Clearing happens before the download starts, so it runs whether or not the download
        // later succeeds.
        db.clearM3uData(playlistId);
        M3uDownloader.downloadAndParse(url, playlistId, db, new M3uDownloadCallback() {
            @Override public void onProgress(int current, int total) {}
            // Only success records a timestamp, in seconds, for the playlist; onFinished runs on
            // both success and error, as in the early return above.
            @Override public void onSuccess(int total) {
                db.touchPlaylist(playlistId, System.currentTimeMillis() / 1000L);
                if (onFinished != null) onFinished.run();
            }
            @Override public void onError(String message) {
                if (onFinished != null) onFinished.run();
            }
        });
    }

    /** Resolves the stream URL for a live channel; null if not in M3U mode. */
    public static String resolveStreamUrl(Context context, String streamId) {
        if (context == null || streamId == null || streamId.isEmpty()) return null;
        Context ctx = context.getApplicationContext();
        SharedPref sharedPref = new SharedPref(ctx);
        if (!sharedPref.getIsM3uMode()) return null;
        DBHelper db = new DBHelper(ctx);
        try {
            String url = db.getM3uChannelUrl(sharedPref.getM3uPlaylistId(), streamId);
            // An empty stored URL is treated like a missing one, so callers only need a null
            // check.
            return url == null || url.isEmpty() ? null : url;
        } finally {
            db.close();
        }
    }
}
