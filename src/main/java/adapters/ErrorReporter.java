package adapters;

import android.util.Log;

/** Logs an error that was caught and handled, with its stack trace. */
public final class ErrorReporter {
    private ErrorReporter() {}

    public static void report(Throwable error) {
        Log.e("ErrorReporter", String.valueOf(error), error);
    }
}
