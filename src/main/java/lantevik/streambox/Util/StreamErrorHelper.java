/*
 * Turns a Media3 PlaybackException into an HTTP status code by walking its cause chain, then maps
 * that code to a short user-facing message or a retry decision. Both friendlyMessage and
 * isRetryable compute the code again through httpCode.
 */
package lantevik.streambox.Util;

import androidx.media3.common.PlaybackException;

public class StreamErrorHelper {

    // User agent mimicking a browser on an Android TV.
    public static final String BROWSER_UA = "Mozilla/5.0 (Linux; Android 13; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * Returns -1 when no code is found; the exception class is matched by simple name and its code
     * is read through reflection.
     */
    public static int httpCode(PlaybackException error) {
        Throwable t = error;
        while (t != null) {
            // Media3 reports HTTP errors as HttpDataSource.InvalidResponseCodeException
            if (t.getClass().getSimpleName().equals("InvalidResponseCodeException")) {
                try {
                    java.lang.reflect.Field f = t.getClass().getField("responseCode");
                    Object v = f.get(t);
                    if (v instanceof Integer) return (Integer) v;
                } catch (Exception ignored) {}
                try {
                    java.lang.reflect.Method m = t.getClass().getMethod("getResponseCode");
                    Object v = m.invoke(t);
                    if (v instanceof Integer) return (Integer) v;
                } catch (Exception ignored) {}
                // If neither the field nor the getter yields an Integer, causes further down the
                // chain are not examined.
                return -1;
            }
            String msg = t.getMessage() == null ? "" : t.getMessage();
            if (msg.contains("Response code:")) {
                try {
                    // Example: "Response code: 503 Service" gives rest "503 Service", and
                    // splitting on non-digits yields "503"; if rest starts with a non-digit,
                    // parseInt of "" throws and the loop moves to the cause.
                    String rest = msg.split("Response code:")[1].trim();
                    return Integer.parseInt(rest.split("[^0-9]")[0]);
                } catch (Exception ignored) {}
            }
            t = t.getCause();
        }
        return -1;
    }

    public static String friendlyMessage(PlaybackException error) {
        int code = httpCode(error);
        if (code == 502 || code == 503 || code == 504) {
            return "Provider " + code + " - file down or line maxed, try later";
        }
        if (code == 401 || code == 403) {
            return "Provider denied (" + code + ") - check line";
        }
        if (code == 404) {
            return "Provider 404 - file removed";
        }
        String msg = error.getMessage();
        if (msg == null || msg.isEmpty()) return "Source error";
        // Reached only for codes not handled above, such as 500, or -1, which the positive check
        // excludes.
        if (msg.contains("Source error") && code > 0) {
            return "Source error (Provider " + code + ")";
        }
        return msg;
    }

    public static boolean isRetryable(PlaybackException error) {
        int code = httpCode(error);
        // Codes 4xx and -1 are not retryable.
        return code == 502 || code == 503 || code == 504;
    }
}
