package lantevik.streambox.Util;

import android.content.Context;

import lantevik.streambox.Util.helper.Helper;
import lantevik.streambox.callback.Callback;

/**
 * Reports a watched stream to the panel API on a background thread.
 */
public class WatchReporter {

    /**
     * Fire a POST with the watch request. Returns immediately — the work happens on a
     * new background thread. Does nothing when the context or stream id is missing.
     */
    public static void report(Context context,
                              String streamType,
                              String streamId) {
        if (context == null || streamId == null || streamId.trim().isEmpty()) return;
        // The application context lets the thread outlive a finishing Activity without holding it.
        Context app    = context.getApplicationContext();
        String  id     = streamId.trim();
        String  type   = streamType == null ? "" : streamType;
        // One unpooled thread per report. Failures are swallowed and nothing is reported back.
        new Thread(
                () -> postWatchRequest(app, id, type)
        ).start();
    }

    // Helpers

    private static void postWatchRequest(Context context, String streamId, String streamType) {
        try {
            Helper helper = new Helper(context);
            String requestBody = helper.getWatchRequest(streamId, streamType);
            ApplicationUtil.responsePost(Callback.API_URL, requestBody);
        } catch (Exception ignored) { }
    }
}
