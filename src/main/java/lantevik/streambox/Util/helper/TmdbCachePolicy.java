package lantevik.streambox.Util.helper;

/** How long a cached TMDb row (found or not found) is served before TMDb is asked again. */
public final class TmdbCachePolicy {

    private static final long TTL_MS = 7L * 24 * 3600 * 1000;

    private TmdbCachePolicy() {}

    /** Fresh when written at a known time no later than now and less than {@link #TTL_MS} ago. */
    public static boolean isFresh(long timestampMs, long nowMs) {
        return timestampMs > 0 && nowMs >= timestampMs && nowMs - timestampMs < TTL_MS;
    }
}
