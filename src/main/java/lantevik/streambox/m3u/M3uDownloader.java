package lantevik.streambox.m3u;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import lantevik.streambox.Util.SecureOkHttp;
import lantevik.streambox.Util.helper.DBHelper;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an M3U / M3U_PLUS playlist and streams it into the SQLite database.
 * <p>
 * - Holds a single long-lived {@link OkHttpClient} shared by all downloads.
 * - Streams response body straight into {@link M3uParser#parse(InputStream, M3uParser.Listener)}
 * without ever materializing a String.
 * - Wraps the body in a {@link CountingInputStream} so we get live progress
 * + byte counts for the status row.
 * - Stores parse+insert wall time in {@link DBHelper} M3U_META for diagnostics.
 */
public final class M3uDownloader {

    private static final String LOG_TAG = "M3U_NETWORK";

    private static final int  BATCH_SIZE              = 200;
    /** Minimum wall-clock gap between progress callbacks. */
    private static final long PROGRESS_MIN_INTERVAL_MS = 200L;

    /**
     * Status codes after which the request is retried once with a generic "Mozilla/5.0" UA.
     */
    private static final List<Integer> UA_FALLBACK_CODES = Arrays.asList(403, 502);

    /** Generic UA we fall back to when the default UA is rejected. */
    private static final String GENERIC_USER_AGENT = "Mozilla/5.0";

    /**
     * Shared single background executor for every M3U download.
     * Worker thread: descriptive name, priority just below normal.
     */
    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(runnable -> {
                // A single worker runs downloads one at a time; later ones wait in the queue.
                Thread thread = new Thread(runnable, "bobo_m3u_download");
                // 4 is one below Thread.NORM_PRIORITY.
                thread.setPriority(4);
                return thread;
            });

    /**
     * Shared HTTP client with a 75s read timeout and a 120s wall-clock call timeout.
     */
    private static final OkHttpClient CLIENT =
            SecureOkHttp.client().newBuilder()
                    .readTimeout(75,  TimeUnit.SECONDS)
                    .callTimeout(120, TimeUnit.SECONDS)
                    .build();

    private final String              playlistId;
    private final M3uDownloadCallback callback;
    private final DBHelper db;
    /**
     * Last in-flight {@link Call} so {@link #cancel()} can interrupt the request.
     * volatile because cancel() may be called from another thread while the worker
     * assigns this field.
     */
    private volatile Call inFlight;
    /**
     * Never reset, so each instance serves one download.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public M3uDownloader(DBHelper db,String playlistId, M3uDownloadCallback callback) {
        this.db = db;
        this.playlistId = playlistId;
        this.callback = callback;
    }

    public static M3uDownloader downloadAndParse(
            String source, String playlistId, DBHelper db, M3uDownloadCallback callback) {
        M3uDownloader m3uDownloader = new M3uDownloader(db,playlistId, callback);
        m3uDownloader.start(source);
        return m3uDownloader;
    }

    public static String normalizeUrl(String raw) {
        // A null URL is treated as empty, and run() rejects it as "Empty playlist URL".
        if (raw == null) raw = "";
        raw = raw.trim();
        if (raw.isEmpty()) return raw;
        // Locale.US keeps the scheme check independent of the device locale.
        String lower = raw.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://")) return raw;
        if (lower.startsWith("//")) return "http:" + raw;
        return "http://" + raw;
    }

    private void start(String sourceUrl) {
        final String url = normalizeUrl(sourceUrl);
        EXECUTOR.execute(() -> run(url));
    }

    /**
     * Request cancellation. Interrupts the in-flight HTTP call; the
     * {@link CountingInputStream} also checks this flag between reads.
     */
    public void cancel() {
        cancelled.set(true);
        Call c = inFlight;
        if (c != null) c.cancel();
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    /** Streaming consumer — batches INSERTs and pushes to DB. */
    public final class BatchSink implements M3uParser.Listener {

        private final ArrayList<M3uChannel> batch = new ArrayList<>(BATCH_SIZE);
        /**
         * Shared by every flush of this download.
         */
        private final HashMap<String, Long> categoryIds = new HashMap<>();
        private long insertNanos = 0;
        private int liveCount = 0;
        private int movieCount = 0;
        private int seriesCount = 0;

        @Override
        public void onChannel(M3uChannel channel) {
            // Anything that is neither a movie nor a series counts as live.
            if (channel.getType() == M3uChannel.TYPE_MOVIE)        movieCount++;
            else if (channel.getType() == M3uChannel.TYPE_SERIES) seriesCount++;
            else                                                  liveCount++;
            batch.add(channel);
            // A flush happens every 200 channels, so at most 200 rows are held in memory.
            if (batch.size() >= BATCH_SIZE) flush();
        }

        @Override
        public void onGuideUrl(String guideUrl) {
            db.setM3UMeta("tvg_url", guideUrl);
        }

        public void flush() {
            if (batch.isEmpty()) return;
            long t = System.nanoTime();
            db.insertM3uBatch(playlistId, batch, categoryIds);
            insertNanos += System.nanoTime() - t;
            batch.clear();
        }
    }

    private void run(final String url) {
        if (url.isEmpty()) { error("Empty playlist URL"); return; }

        long totalStart = System.currentTimeMillis();

        final HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) { error("Invalid URL format"); return; }

        Response resp = null;

        try {
            resp = execute(buildRequest(httpUrl, null));

            // Retry once with a generic UA if the first request was rejected with 403/502.
            if (!resp.isSuccessful() && UA_FALLBACK_CODES.contains(resp.code())) {
                // Closes the rejected response before retrying so its connection is released.
                resp.close();
                resp = execute(buildRequest(httpUrl, GENERIC_USER_AGENT));
            }

            if (!resp.isSuccessful() || resp.body() == null) {
                // Host of the final request, after any redirects.
                String host = resp.request().url().host();
                error("HTTP " + resp.code() + " " + resp.message()
                        + (host.isEmpty() ? "" : " · " + host));
                return;
            }

            // contentLength() is -1 when the length is unknown, and -1 survives the clamp to mark
            // "unknown total". A 3 GB body is reported as Integer.MAX_VALUE.
            final int totalSize = (int) Math.min(
                    Integer.MAX_VALUE, resp.body().contentLength());

            db.setM3UMeta("m3u_url", url);
            // Old rows are cleared only after a successful response, so an HTTP failure keeps the
            // previous playlist. A failure during parsing leaves only the rows already flushed.
            db.clearM3uData(playlistId);
            db.setM3UMeta("last_m3u_error", "");

            BatchSink sink = new BatchSink();
            int saved;
            long bytesRead;
            try (CountingInputStream in = new CountingInputStream(
                    resp.body().byteStream(), totalSize)) {
                saved = M3uParser.parse(in, sink);
                // Read before the stream is closed.
                bytesRead = in.bytesRead;
            }
            // Writes the last partial batch. For 450 channels, two batches of 200 are flushed
            // during parsing and the remaining 50 here.
            sink.flush();

            long totalMs = System.currentTimeMillis() - totalStart;
            // Stored in epoch seconds.
            db.setM3UMeta("last_m3u", String.valueOf(System.currentTimeMillis() / 1000L));
            db.setM3UMeta("last_m3u_bytes",    String.valueOf(bytesRead));
            db.setM3UMeta("last_m3u_total_ms", String.valueOf(totalMs));
            // Converts nanoseconds to milliseconds, e.g. 2,500,000,000 ns becomes 2500.
            db.setM3UMeta("last_m3u_insert_ms",String.valueOf(sink.insertNanos / 1_000_000L));
            db.setM3UMeta("last_m3u_types",
                    sink.liveCount + "," + sink.movieCount + "," + sink.seriesCount);

            // Metadata above is already written; a cancel that arrives after parsing only
            // suppresses onSuccess.
            if (cancelled.get()) return; // cancelled; discard result
            if (callback != null) callback.onSuccess(saved);

        } catch (IllegalArgumentException e) {
            error("Invalid URL: " + safeMessage(e));
        } catch (IOException e) {
            // Cancelling surfaces here as an IOException, either from the cancelled call or from
            // ensureNotCancelled(), so it is not reported as an error.
            if (!cancelled.get()) error(e.getClass().getSimpleName() + ": " + safeMessage(e));
        } catch (Exception e) {
            if (!cancelled.get()) error(e.getClass().getSimpleName() + ": " + safeMessage(e));
        } finally {
            // Cleared so a later cancel() does not act on a finished call.
            inFlight = null;
            if (resp != null) resp.close();
        }
    }

    /** Builds a request with optional UA override. UA null → client default. */
    private Request buildRequest(HttpUrl httpUrl, String userAgentOrNull) {
        Request.Builder b = new Request.Builder().url(httpUrl);
        if (userAgentOrNull != null) {
            b.header("User-Agent", userAgentOrNull);
        }
        return b.build();
    }

    private Response execute(Request request) throws IOException {
        Call c = CLIENT.newCall(request);
        // Set before the blocking execute() so cancel() from another thread can abort a request
        // that is still connecting.
        inFlight = c;
        return c.execute();
    }

    /**
     * Extract a safe non-null message from an exception.
     */
    private static String safeMessage(Exception e) {
        String m = e.getMessage();
        return (m != null && !m.isEmpty()) ? m : "(no message)";
    }

    private void error(String message) {
        // Errors from the DB write are ignored so the callback still receives the message.
        try { db.setM3UMeta("last_m3u_error", message); } catch (Exception ignored) { }
        if (callback != null) callback.onError(message);
    }

    /**
     * Wraps the response body to emit progress updates while being consumed by the
     * parser. Throttled to at most one callback per {@link #PROGRESS_MIN_INTERVAL_MS}
     * plus a forced call on final byte so the UI always sees the end state.
     */
    public final class CountingInputStream extends FilterInputStream {
        private final int totalBytes;
        private long bytesRead = 0;
        /**
         * Starts at 0, so the first read always reports progress.
         */
        private long lastReport = 0;

        public CountingInputStream(InputStream delegate, int totalBytes) {
            super(delegate);
            this.totalBytes = totalBytes;
        }

        /** Throws IOException if cancellation was requested between reads. */
        private void ensureNotCancelled() throws IOException {
            if (cancelled.get()) throw new IOException("Download cancelled");
        }

        private void onBytes(int n) {
            bytesRead += n;
            long now = System.currentTimeMillis();
            // The final callback is forced only when the total is known; with totalSize -1 every
            // report waits for the 200 ms throttle.
            boolean forced = totalBytes >= 0 && bytesRead >= totalBytes;
            if (now - lastReport >= PROGRESS_MIN_INTERVAL_MS || forced) {
                lastReport = now;
                if (callback != null) {
                    callback.onProgress(
                            (int) Math.min(Integer.MAX_VALUE, bytesRead), totalBytes);
                }
            }
        }

        @Override public int read() throws IOException {
            ensureNotCancelled();
            int b = super.read();
            // -1 at end of stream is not counted.
            if (b >= 0) onBytes(1);
            return b;
        }

        @Override public int read(byte[] buf) throws IOException {
            // Routed through the three-argument read so the bytes are counted once.
            return read(buf, 0, buf.length);
        }

        @Override public int read(byte[] buf, int off, int len) throws IOException {
            ensureNotCancelled();
            int n = super.read(buf, off, len);
            if (n > 0) onBytes(n);
            return n;
        }
    }
}
