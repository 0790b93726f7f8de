// Stands in for androidx.work.Logger: prefixed tags, debug lines to logcat.
package adapters;

import android.util.Log;

public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    public static String tagWithPrefix(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > 23 ? prefixed.substring(0, 23) : prefixed;
    }

    public static WorkLogger get() {
        return INSTANCE;
    }

    /**
     * Always logs, under tag WM; WorkManager filters by level.
     */
    public void debug(String... parts) {
        Log.d("WM", String.join(" ", parts));
    }
}
