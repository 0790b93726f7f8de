package lantevik.streambox.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lantevik.streambox.R;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.TmdbCachePolicy;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TMDb lookup helper.
 *
 * <p>Lookups run on a single background thread and callbacks are delivered on the main thread.
 * Backed by the local TMDB cache ({@link DBHelper#insertTmdbCache} / {@link DBHelper#getCachedTmdb})
 * so repeat lookups for the same title are served while the cached row is fresh, plus an
 * in-memory cache for the current session.</p>
 */
public final class TmdbHelper {

    /**
     * Full image URLs are IMAGE_BASE + size + path, for example IMAGE_BASE + "w500/abc.jpg" for a
     * poster.
     */
    private static final String API_BASE   = System.getProperty("bobo.server") == null ? "https://api.themoviedb.org/3/" : System.getProperty("bobo.server") + "tmdb/3/";
    public  static final String IMAGE_BASE = System.getProperty("bobo.server") == null ? "https://image.tmdb.org/t/p/" : System.getProperty("bobo.server") + "tmdb/t/p/";
    public  static final String POSTER_SIZE = "w500";
    public  static final String BACKDROP_SIZE = "w1280";
    public  static final String STILL_SIZE = "w300";

    /**
     * Doubles as the built-in key constant. isRealKey rejects this exact text, so while it holds
     * it, key resolution falls through to the panel key and the string resource.
     */
    public static final String PLACEHOLDER_KEY = "YOUR_TMDB_API_KEY";

    /**
     * Shared by every request. A stalled request holds the single EXEC thread, so all queued
     * lookups wait behind it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    /** Single background thread for all TMDB work — single writer for the local cache. */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor();

    /** In-memory TMDB cache for the current session (query key -> result). */
    private static final ConcurrentHashMap<String, Result> MEM =
            new ConcurrentHashMap<>();
    /** Negative in-memory cache (query key never returned a usable TMDB match). */
    private static final Set<String> NOT_FOUND_MEM =
            Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** Set on the lookup's thread when the TMDB request failed (offline, timeout) and gave no answer. */
    private static final ThreadLocal<Boolean> REQUEST_FAILED = ThreadLocal.withInitial(() -> false);

    /**
     * Created lazily in postMain. postMain only runs from EXEC tasks, so there is a single writer.
     */
    private static Handler MAIN;

    private TmdbHelper() {}

    public interface TmdbCallback { void onResult(Result result); }

    public interface SeasonCallback { void onResult(List<TmdbEpisode> episodes); }

    /** Strict name cleaning: removes bracketed parts, quality tags, prefixes and separators. */
    public static String cleanTitle(String rawTitle) {
        // Null gives "". Callers then fall back to the trimmed raw title, which is also null, and
        // get an empty key title.
        if (rawTitle == null) return "";

        // Step order matters. The pipe-prefix step must run before separators turn "|" into
        // spaces. Example: "|EN| The.Movie (2019) 1080p" becomes "|EN| The.Movie 1080p", then
        // "|EN| The.Movie", then " The.Movie", then "The Movie".
        String t = rawTitle;

        // Drop bracketed/parenthesised/braced segments — quality tags, years
        // and release group labels commonly sit inside them.
        t = t.replaceAll("\\s*[\\[\\(\\{].*?[\\]\\)\\}]\\s*", " ");

        // Drop common release quality tokens anywhere in the title.
        t = t.replaceAll("(?i)\\b(2160p|1080p|1080i|720p|576p|480p|4k|uhd|fhd|hd|hdr|hevc"
                + "|h\\.?26[45]|x26[45]|av1|10bit|8bit|remux|web-?dl|webrip|blu-?ray|bdrip"
                + "|dvdrip|hdtv)\\b", " ");

        // Drop leading provider/tag pipes like "|EN|" or "| US |".
        t = t.replaceAll("(?i)^\\s*\\|.*?\\|\\s*", " ");

        // Turn common separators into single spaces.
        t = t.replaceAll("[\\-:,.|_]+", " ");

        // Collapse whitespace.
        t = t.replaceAll("\\s+", " ").trim();

        return t;
    }

    /** A TMDb episode: number, name and still image URL. */
    public static final class TmdbEpisode {
        public final int    episodeNumber;
        public final String name;
        public final String stillUrl;

        public TmdbEpisode(int episodeNumber, String name, String stillUrl) {
            this.episodeNumber = episodeNumber;
            this.name          = name;
            this.stillUrl      = stillUrl;
        }
    }

    /**
     * Search TMDB off the main thread and deliver the result.
     *
     * <ol>
     *   <li>in-memory cache hit → delivered without further lookup;</li>
     *   <li>query keys already known as not found are not looked up again;</li>
     *   <li>otherwise {@link #searchTmdbBlocking} resolves the title (local cache first,
     *       live TMDB second) and the outcome is remembered in memory.</li>
     * </ol>
     *
     * @param context  Context used for configuration and the local cache.
     * @param rawTitle The (uncleaned) channel name to look up.
     * @param year     Optional year to tighten the TMDB search.
     * @param type     "movie", "tv" ... normalised by {@link #normalizeType}.
     * @param callback Always delivered on the main thread.
     */
    public static void enrich(Context context,
                              @Nullable String rawTitle,
                              @Nullable String year,
                              @Nullable String type,
                              @Nullable TmdbCallback callback) {
        // Computed the same way searchTmdbBlocking builds its key, so MEM, NOT_FOUND_MEM and the
        // local cache all agree for one title/year/type.
        final String queryKey = queryKeyFromRaw(rawTitle, year, type);
        EXEC.execute(() -> {
            Result found = MEM.get(queryKey);
            // When no key is configured, nothing is remembered and the callback gets null. A key
            // set later is used on the next call.
            if (found == null && !NOT_FOUND_MEM.contains(queryKey) && isConfigured(context)) {
                found = searchTmdbBlocking(context, rawTitle, year, type);
                // A null is recorded in NOT_FOUND_MEM, so later enrich calls for this key skip the
                // lookup, unless the request failed (offline, timeout): then it is asked again.
                if (found != null || !REQUEST_FAILED.get()) memPut(queryKey, found);
            }
            final Result result = found;
            postMain(() -> invokeEnrichCallback(callback, result));
        });
    }

    // Public API

    public static void fetchSeason(Context context, String tmdbShowId,
                                   int seasonNumber, SeasonCallback callback) {
        // Season lookups bypass both the in-memory and local caches. Every call hits the network.
        EXEC.execute(() -> {
            List<TmdbEpisode> episodes = fetchSeasonBlocking(context, tmdbShowId, seasonNumber);
            postMain(() -> invokeSeasonCallback(callback, episodes));
        });
    }

    /**
     * Blocking per-season episode fetch. Must NOT be called on the main thread.
     * Returns an empty list on any error or if the show/season has no data.
     */
    public static List<TmdbEpisode> fetchSeasonBlocking(Context context,
                                                        String tmdbShowId,
                                                        int seasonNumber) {
        List<TmdbEpisode> episodes = new ArrayList<>();
        // A missing context or API key gives an empty list, never null.
        if (context == null || !isConfigured(context)) return episodes;
        try {
            if (tmdbShowId == null || tmdbShowId.trim().isEmpty()) return episodes;
            // Season 0 is accepted; only negative numbers are rejected.
            if (seasonNumber < 0) return episodes;

            HttpUrl url = HttpUrl.parse(API_BASE + "tv/"
                    + tmdbShowId.trim() + "/season/" + seasonNumber).newBuilder()
                    .addQueryParameter("language", "en-US")
                    .addQueryParameter("api_key", resolveApiKey(context))
                    .build();

            Request request = new Request.Builder().url(url).get().build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) return episodes;
                JSONObject json  = new JSONObject(response.body().string());
                JSONArray results = json.optJSONArray("episodes");
                if (results == null) return episodes;
                for (int i = 0; i < results.length(); i++) {
                    JSONObject ep = results.getJSONObject(i);
                    // A missing episode_number falls back to the 1-based array position.
                    int    num  = ep.optInt("episode_number", i + 1);
                    String name = ep.optString("name", "");
                    String img  = toImageUrl(ep.optString("still_path", ""), STILL_SIZE);
                    episodes.add(new TmdbEpisode(num, name, img));
                }
            }
        } catch (Throwable ignored) { }
        // An exception part-way through the loop still returns the episodes parsed before it.
        return episodes;
    }

    /**
     * Look up TMDB id + poster + backdrop for a movie / series and deliver them
     * to the callback on the main thread. The same call also writes the result
     * into the local cache so future lookups for the same title
     * short-circuit without round-tripping.
     */
    public static void fetchTmdbData(Context context,
                                     String rawTitle,
                                     String year,
                                     String type,
                                     TmdbCallback callback) {
        // Unlike enrich, this skips MEM/NOT_FOUND_MEM and does not update them. The local cache is
        // still consulted and written.
        EXEC.execute(() -> {
            Result result = searchTmdbBlocking(context, rawTitle, year, type);
            postMain(() -> invokeTmdbCallback(callback, result));
        });
    }

    /**
     * True when a TMDB API key is available — the key constant, a valid panel key
     * stored in SharedPref, or the bundled string resource. Checked by every
     * live-TMDB call site before hitting the API.
     */
    public static boolean isConfigured(Context context) {
        // Checks the constant first. resolveApiKey checks the panel key first, so the two orders
        // only differ when several keys are valid.
        if (isRealKey(PLACEHOLDER_KEY)) return true;
        try {
            SharedPref sp = new SharedPref(context);
            if (isValidPanelKey(sp.getTmdbPanel())) return true;
            String xml = context.getString(R.string.tmdb_api_key);
            return isRealKey(xml);
        } catch (Exception e) {
            return false;
        }
    }

    /** True if this query previously returned no match (negative in-memory cache). */
    public static boolean isKnownNotFound(String queryKey) {
        return queryKey != null && NOT_FOUND_MEM.contains(queryKey);
    }

    // Helpers

    public static boolean isRealKey(String key) {
        // Compared after trimming, so the placeholder padded with spaces is still rejected.
        return key != null && !key.trim().isEmpty() && !PLACEHOLDER_KEY.equals(key.trim());
    }

    private static boolean isValidPanelKey(String key) {
        // Exactly 32 ASCII letters or digits after trimming. Anything else falls through to the
        // other key sources.
        return key != null && key.trim().matches("[a-zA-Z0-9]{32}");
    }

    /**
     * Callbacks run on the main thread. Swallowing exceptions, including the one from a null
     * callback, keeps a bad callback from crashing it.
     */
    private static void invokeEnrichCallback(TmdbCallback callback, Result result) {
        try { callback.onResult(result); } catch (Exception ignored) { }
    }

    private static void invokeSeasonCallback(SeasonCallback callback,
                                             List<TmdbEpisode> result) {
        try { callback.onResult(result); } catch (Exception ignored) { }
    }

    private static void invokeTmdbCallback(TmdbCallback callback, Result result) {
        try { callback.onResult(result); } catch (Exception ignored) { }
    }

    // In-memory cache

    @Nullable
    public static Result memGet(@Nullable String queryKey) {
        // Reads only positive hits. Use isKnownNotFound for misses.
        return queryKey == null ? null : MEM.get(queryKey);
    }

    /** Remembers a hit in {@link #MEM}, or a miss (null result) in {@link #NOT_FOUND_MEM}. */
    private static void memPut(@Nullable String queryKey, @Nullable Result result) {
        if (queryKey == null) return;
        if (result != null) {
            MEM.put(queryKey, result);
            return;
        }
        NOT_FOUND_MEM.add(queryKey);
    }

    public static String normalizeType(@Nullable String type) {
        // Null and any unrecognised value default to "movie".
        if (type == null) return "movie";
        String t = type.trim().toLowerCase();
        if (t.equals("tv") || t.equals("series")
                || t.equals("serie") || t.equals("show")) return "tv";
        return "movie";
    }

    /** Extract the first 4-digit group, or empty when none or it is 0000, 1900 or 2999. */
    public static String normalizeYear(@Nullable String year) {
        if (year == null) return "";
        // The first four consecutive digits win, unbounded. "Released 2019-05-01" gives "2019";
        // "12345" gives "1234".
        Matcher m = Pattern.compile("(\\d{4})").matcher(year);
        if (!m.find()) return "";
        String y = m.group(1);
        // These values become "" and so send no year filter to TMDB.
        if (y.equals("0000") || y.equals("1900") || y.equals("2999")) return "";
        return y;
    }

    private static void postMain(Runnable r) {
        if (MAIN == null) MAIN = new Handler(Looper.getMainLooper());
        MAIN.post(r);
    }

    /** Canonical key used by both the local cache and the in-memory cache. */
    public static String queryKey(String cleanedTitle, String year, String type) {
        // Example: ("The Movie", "2019", "series") gives "the_movie_2019_tv". No year gives
        // "the_movie__tv".
        String t  = cleanedTitle == null ? "" : cleanedTitle.trim().toLowerCase()
                .replaceAll("\\s+", "_");
        String y  = normalizeYear(year);
        String tp = normalizeType(type);
        return t + "_" + y + "_" + tp;
    }

    public static String queryKeyFromRaw(String rawTitle,
                                         @Nullable String year,
                                         @Nullable String type) {
        String cleaned = cleanTitle(rawTitle);
        // Titles made only of tags, like "[1080p]", clean to "". The raw text is then kept so they
        // still get a distinct key.
        if (cleaned.isEmpty() && rawTitle != null) cleaned = rawTitle.trim();
        return queryKey(cleaned, year, type);
    }

    /** Reads panel key first, then the key constant, then the strings.xml bundled key. */
    private static String resolveApiKey(Context context) {
        // Order: panel key, key constant, then string resource. "" when none qualifies.
        try {
            SharedPref sp = new SharedPref(context);
            String panel = sp.getTmdbPanel();
            if (isValidPanelKey(panel)) return panel.trim();
        } catch (Exception ignored) { }
        if (isRealKey(PLACEHOLDER_KEY)) return PLACEHOLDER_KEY;
        try {
            String xml = context.getString(R.string.tmdb_api_key);
            if (isRealKey(xml)) return xml.trim();
        } catch (Exception ignored) { }
        return "";
    }

    /**
     * Single source of truth for cache+TMDB resolution. Used by both
     * {@link #enrich} and {@link #fetchTmdbData}. Must be called on a background thread.
     *
     * <p>Order:
     * <ol>
     *   <li>Fresh local cache hit → return immediately (zero round-trip).</li>
     *   <li>Live TMDB via {@link #fetchFromTmdb} → on success, write positive
     *       cache and return the new result.</li>
     *   <li>If TMDB returned null but a stale positive row exists, serve it.</li>
     *   <li>Otherwise, unless the request failed (offline, timeout), write a
     *       negative cache so repeat lookups don't hammer TMDB.</li>
     * </ol>
     * Any error yields null.
     */
    @Nullable
    public static Result searchTmdbBlocking(Context context,
                                            @Nullable String rawTitle,
                                            @Nullable String year,
                                            @Nullable String type) {
        try {
            REQUEST_FAILED.set(false);
            // Null context, missing key or empty title return null without writing a negative
            // cache row.
            if (context == null) return null;
            if (!isConfigured(context)) return null;

            String normalizedType = normalizeType(type);
            String cleaned        = cleanTitle(rawTitle);
            if (cleaned.isEmpty() && rawTitle != null) cleaned = rawTitle.trim();
            if (cleaned.isEmpty()) return null;

            String yr       = normalizeYear(year);
            String queryKey = queryKey(cleaned, yr, normalizedType);

            // Opened per call and closed in finally on every return path, including the early
            // cache hit.
            DBHelper db = new DBHelper(context);
            try {
                // 1. Local cache hit — fast path.
                DBHelper.TmdbRow cached = db.getCachedTmdb(queryKey);
                long now = System.currentTimeMillis();
                // A fresh negative row short-circuits to null with no network call.
                if (cached != null && TmdbCachePolicy.isFresh(cached.timestamp, now)) {
                    return cached.isNotFound() ? null : toResult(cached);
                }

                // 2. Live TMDB lookup.
                String apiKey  = resolveApiKey(context);
                // Null here means no usable match, a parse failure, or a failed request, which
                // REQUEST_FAILED tells apart.
                Result fetched = fetchFromTmdb(apiKey, normalizedType, cleaned, yr);

                // 3. Persist whichever outcome we got.
                if (fetched != null) {
                    db.insertTmdbCache(queryKey, fetched.tmdbId, fetched.posterUrl,
                            fetched.backdropUrl, fetched.rating);
                    return fetched;
                }
                // A stale positive is returned but not rewritten, so its timestamp stays old and
                // the next call retries TMDB.
                if (cached != null && !cached.isNotFound()) {
                    // TMDB gave nothing — serve the stale positive for this call.
                    return toResult(cached);
                }
                // A failed request is no answer, so it writes no negative row.
                if (REQUEST_FAILED.get()) return null;
                // Negative row: empty id, rating and backdrop, with "NOT_FOUND" in the poster
                // position.
                db.insertTmdbCache(queryKey, "", "NOT_FOUND", "", "");
                return null;
            } finally {
                try { db.close(); } catch (Exception ignored) { }
            }
        } catch (Throwable t) {
            // Database errors also end here, as null.
            return null;
        }
    }

    @Nullable
    private static Result fetchFromTmdb(String apiKey,
                                        String type,
                                        String title,
                                        String year) {
        try {
            // type is "movie" or "tv" from normalizeType, selecting search/movie or search/tv.
            HttpUrl.Builder b = HttpUrl.parse(API_BASE + "search/" + type).newBuilder()
                    .addQueryParameter("query", title)
                    .addQueryParameter("language", "en-US")
                    .addQueryParameter("api_key", apiKey);
            if (!year.isEmpty()) {
                // TMDB names the year filter differently for movies and TV.
                b.addQueryParameter("movie".equals(type)
                        ? "primary_release_year" : "first_air_date_year", year);
            }
            Request req = new Request.Builder().url(b.build()).get().build();
            try (Response resp = CLIENT.newCall(req).execute()) {
                if (!resp.isSuccessful() || resp.body() == null) return null;
                JSONObject body    = new JSONObject(resp.body().string());
                JSONArray results = body.optJSONArray("results");
                if (results == null || results.length() == 0) return null;

                // Only the first search result is used; results are not scored.
                JSONObject first = results.getJSONObject(0);
                // A missing id becomes "0", which is rejected below.
                String id      = String.valueOf(first.optLong("id", 0));
                String poster  = toImageUrl(first.optString("poster_path", ""),
                        POSTER_SIZE);
                String backdrop = toImageUrl(first.optString("backdrop_path", ""),
                        BACKDROP_SIZE);
                String rating   = "";
                double vote = first.optDouble("vote_average", 0.0);
                // Missing or zero votes give "". Otherwise one decimal with a "." separator
                // whatever the device locale, e.g. 8.456 gives "8.5".
                if (vote > 0) rating = String.format(Locale.US, "%.1f", vote);

                // A match needs a real id and at least one image. A poster alone or a backdrop
                // alone is enough.
                if ("0".equals(id) || (poster.isEmpty() && backdrop.isEmpty())) return null;
                return new Result(id, poster, backdrop, rating);
            }
        } catch (IOException e) {
            REQUEST_FAILED.set(true);
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Relative image path → TMDB CDN URL at the given size. Empty if null/blank. */
    private static String toImageUrl(String tmdbPath, String size) {
        if (tmdbPath == null || tmdbPath.trim().isEmpty()) return "";
        String p = tmdbPath.trim();
        // Example: "abc.jpg" at POSTER_SIZE gives IMAGE_BASE + "w500/abc.jpg".
        if (!p.startsWith("/")) p = "/" + p;
        return IMAGE_BASE + size + p;
    }

    private static Result toResult(DBHelper.TmdbRow row) {
        return new Result(row.tmdbId, row.posterUrl, row.backdropUrl, row.rating);
    }

    /**
     * Per-title TMDB metadata: id, poster URL, backdrop URL and rating.
     * Image URLs and the rating may be empty ("").
     */
    public static final class Result {
        public final String tmdbId;
        public final String posterUrl;
        public final String backdropUrl;
        public final String rating;

        public Result(String tmdbId, String posterUrl, String backdropUrl, String rating) {
            this.tmdbId      = tmdbId;
            this.posterUrl   = posterUrl;
            this.backdropUrl = backdropUrl;
            this.rating      = rating;
        }
    }
}
