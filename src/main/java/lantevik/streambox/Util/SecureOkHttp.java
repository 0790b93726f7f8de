/*
 * Lazily builds one OkHttpClient with a 15-second connect timeout, a 30-second read timeout, and
 * HTTP and HTTPS redirects followed. The synchronized getter makes concurrent first calls still
 * create a single instance.
 */
package lantevik.streambox.Util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The shared HTTP client; callers derive their own settings with {@code newBuilder()}. */
public final class SecureOkHttp {

    private static OkHttpClient client;

    private SecureOkHttp() {}

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build();
        }
        return client;
    }
}
