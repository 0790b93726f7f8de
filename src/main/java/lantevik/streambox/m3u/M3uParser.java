package lantevik.streambox.m3u;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Streaming, line-by-line M3U reader. Each #EXTINF line sets the pending attributes, and the next
 * non-directive line is taken as that channel's stream URL.
 */
public final class M3uParser {

    private M3uParser() {}

    // ── M3U type constants ────────────────────────────────────────────────────────
    private static final int TYPE_LIVE   = 0;
    private static final int TYPE_MOVIE  = 1;
    private static final int TYPE_SERIES = 2;

    public interface Listener {
        /** Called for each parsed channel. */
        void onChannel(M3uChannel channel);

        /** Called when the playlist header declares an EPG guide URL. */
        void onGuideUrl(String url);
    }

    // ── Compiled patterns ─────────────────────────────────────────────────────────
    private static final Pattern P_TVG_ID          = Pattern.compile("tvg-id\\s*=\\s*\"([^\"]*)\"",         Pattern.CASE_INSENSITIVE);
    private static final Pattern P_TVG_LOGO        = Pattern.compile("tvg-logo\\s*=\\s*\"([^\"]*)\"",       Pattern.CASE_INSENSITIVE);
    private static final Pattern P_GROUP           = Pattern.compile("group-title\\s*=\\s*\"([^\"]*)\"",    Pattern.CASE_INSENSITIVE);
    private static final Pattern P_GUIDE           = Pattern.compile("(?:x-tvg-url|url-tvg)\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    /**
     * The equals sign must follow "catchup" directly, so a "catchup-days" or "catchup-source"
     * attribute never matches this pattern.
     */
    private static final Pattern P_CATCHUP         = Pattern.compile("catchup\\s*=\\s*\"([^\"]*)\"",         Pattern.CASE_INSENSITIVE);
    /**
     * Accepts both "catchup-days" and "catchupdays".
     */
    private static final Pattern P_CATCHUP_DAYS    = Pattern.compile("catchup-?days\\s*=\\s*\"([^\"]*)\"",   Pattern.CASE_INSENSITIVE);
    private static final Pattern P_CATCHUP_SOURCE  = Pattern.compile("catchup-source\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern P_GROUP_SPLIT     = Pattern.compile("[;,]");
    private static final Pattern P_SERIES_PATH     = Pattern.compile("/series/",                             Pattern.CASE_INSENSITIVE);
    /**
     * The extension may be followed by a query or fragment, so "film.mkv?token=x" still counts as
     * a movie.
     */
    private static final Pattern P_MOVIE_EXT       = Pattern.compile("\\.(mp4|mkv|avi|mov)(\\?|#|$)",        Pattern.CASE_INSENSITIVE);
    private static final Pattern P_SERIES_EPISODE  = Pattern.compile(
            "\\bS\\d{1,2}E\\d{1,3}\\b|\\bS\\d{1,2}\\b|\\bE\\d{1,3}\\b|\\bSeason\\b|\\bEpisode\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern P_SERIES_TITLE    = Pattern.compile(
            "^(.*?)\\s*[-–:]?\\s*(?:[Ss]\\d{1,2}\\s*[Ee]\\d{1,3}|[Ss]eason\\s*\\d{1,2}|[Ee]pisode\\s*\\d{1,3}|[Ss]\\d{1,2}|[Ee]\\d{1,3})\\b.*$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern P_TITLE_TAIL      = Pattern.compile("[\\s\\-\u2013:]+$");

    private static final Pattern P_SEASON_SXXEXX   = Pattern.compile(
            "(?i)\\bS(\\d{1,2})\\s*E\\d{1,4}\\b");
    private static final Pattern P_SEASON_NXNN     = Pattern.compile(
            "(?i)\\b(\\d{1,2})x\\d{1,4}\\b");
    private static final Pattern P_SEASON_WORD     = Pattern.compile(
            "(?i)\\bseason\\s*(\\d{1,2})\\b");

    // Movie keywords
    private static final String KW_MOVIES = "MOVIES";
    private static final String KW_VOD    = "VOD";
    private static final String KW_FILMS  = "FILMS";

    // Series keywords
    private static final String KW_SERIES   = "SERIES";
    private static final String KW_TV_SHOWS = "TV SHOWS";
    private static final String KW_SHOWS    = "SHOWS";
    private static final String KW_ANIME    = "ANIME";
    private static final String KW_CARTOON  = "CARTOON";
    private static final String KW_KIDS     = "KIDS";

    // ── Public helpers ────────────────────────────────────────────────────────────

    /**
     * Detects the M3U content type using URL and group titles only (no channel title).
     */
    public static int detectType(String url, List<String> groups) {
        return detectType(url, groups, "");
    }

    /**
     * Detects the M3U content type from URL, group titles and channel title.
     *
     * @param url          the stream URL
     * @param groups       the group titles from {@code #EXTINF} (may be empty or null)
     * @param channelTitle the channel title (may be null)
     * @return one of {@link #TYPE_LIVE}, {@link #TYPE_MOVIE}, or {@link #TYPE_SERIES}
     */
    public static int detectType(String url, List<String> groups, String channelTitle) {
        if (url == null) url = "";

        // Groups are joined with spaces so hasKeyword sees a boundary between adjacent group
        // names.
        StringBuilder gb = new StringBuilder();
        if (groups != null) {
            for (String g : groups) {
                if (g == null) continue;
                if (gb.length() > 0) gb.append(' ');
                gb.append(g);
            }
        }
        String upper = gb.toString().toUpperCase(Locale.US);

        // Series: URL path keyword, any series-related group keyword or an episode marker in the title
        if (P_SERIES_PATH.matcher(url).find()
                || hasKeyword(upper, KW_SERIES)
                || hasKeyword(upper, KW_TV_SHOWS)
                || hasKeyword(upper, KW_SHOWS)
                || hasKeyword(upper, KW_ANIME)
                || hasKeyword(upper, KW_CARTOON)
                || hasKeyword(upper, KW_KIDS)
                || (channelTitle != null && P_SERIES_EPISODE.matcher(channelTitle).find())) {
            // Series is tested before movie, so an ".mp4" episode under a "SERIES" group or a
            // "/series/" path stays a series.
            return TYPE_SERIES;
        }

        // Movie: file extension or movie-related group
        if (P_MOVIE_EXT.matcher(url).find()
                || hasKeyword(upper, KW_MOVIES)
                || hasKeyword(upper, KW_VOD)
                || hasKeyword(upper, KW_FILMS)) {
            return TYPE_MOVIE;
        }

        return TYPE_LIVE;
    }

    /**
     * Extracts season number from episode name patterns like S01E04, 1x04, "Season 1".
     */
    public static String extractSeason(String episodeName) {
        // Patterns are tried in order SxxEyy, NxNN, "Season N". For example, "Show 2x05" gives
        // "2". With no marker, or null input, the result is "1".
        if (episodeName != null) {
            Matcher m = P_SEASON_SXXEXX.matcher(episodeName);
            if (m.find()) return seasonNumber(m.group(1));
            m = P_SEASON_NXNN.matcher(episodeName);
            if (m.find()) return seasonNumber(m.group(1));
            m = P_SEASON_WORD.matcher(episodeName);
            if (m.find()) return seasonNumber(m.group(1));
        }
        return "1";
    }

    /** Strips season/episode info from a channel title to get the show name. */
    public static String extractSeriesName(String name) {
        if (name == null) return "";
        String trimmed = name.trim();
        Matcher m = P_SERIES_TITLE.matcher(trimmed);
        // matches() needs the whole title to fit, so a title with no season or episode marker is
        // returned trimmed and unchanged.
        if (!m.matches()) return trimmed;
        // The prefix is lazy, so "Lost - S01E02 Pilot" yields "Lost -", and the tail pattern then
        // strips it to "Lost".
        String trimmedPrefix = m.group(1).trim();
        String cleaned = P_TITLE_TAIL.matcher(trimmedPrefix).replaceAll("");
        // A title that starts with the marker, such as "S01E02", leaves an empty prefix, so the
        // full title is kept.
        return cleaned.isEmpty() ? trimmed : cleaned;
    }

    // ── Main parse entry point ────────────────────────────────────────────────────

    /**
     * Parses an M3U stream, invoking {@code listener} for each channel.
     *
     * @param stream   input stream of the M3U file/URL (closed when parsing ends)
     * @param listener callback receiving each {@link M3uChannel} and guide URL
     * @return total number of channels parsed
     * @throws IOException if a read error occurs
     */
    public static int parse(InputStream stream, Listener listener) throws IOException {
        int total = 0;

        String pendingTitle  = null;
        String pendingLogo   = "";
        String pendingTvgId  = "";
        List<String> pendingGroups = new ArrayList<>();
        String pendingCatchupSource = "";
        boolean pendingCatchupEnabled = false;
        int pendingCatchupDays = 0;
        boolean headerConsumed = false;

        // The try block closes the reader and the wrapped stream on every exit, including when a
        // read fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream, StandardCharsets.UTF_8), 65536)) {
            String line;
            while ((line = reader.readLine()) != null) {
                String l = line.trim();

                // The BOM is checked only on the first physical line, even when that line is
                // blank.
                if (!headerConsumed) {
                    // Strip UTF-8 BOM on first line
                    if (l.startsWith("\uFEFF")) l = l.substring(1).trim();
                    headerConsumed = true;
                }

                if (l.isEmpty()) continue;

                // Every #EXTM3U line is searched. A guide URL is reported only when it is
                // non-blank.
                if (l.startsWith("#EXTM3U")) {
                    Matcher m = P_GUIDE.matcher(l);
                    if (m.find()) {
                        String url = m.group(1).trim();
                        if (!url.isEmpty()) listener.onGuideUrl(url);
                    }
                    continue;
                }

                // A new #EXTINF replaces all pending fields, so an #EXTINF that has no URL before
                // the next #EXTINF is discarded. An #EXTGRP that comes before #EXTINF is also
                // overwritten at the group step.
                if (l.startsWith("#EXTINF")) {
                    int comma = titleCommaIndex(l);
                    pendingTitle  = comma >= 0 ? l.substring(comma + 1).trim() : "";
                    pendingLogo   = extract(P_TVG_LOGO,  l);
                    pendingTvgId  = extract(P_TVG_ID,    l);
                    pendingCatchupEnabled = isCatchupEnabled(extract(P_CATCHUP, l));
                    pendingCatchupDays = parseDays(extract(P_CATCHUP_DAYS, l));
                    pendingCatchupSource = extract(P_CATCHUP_SOURCE, l);
                    pendingGroups = splitGroups(extract(P_GROUP, l));
                    continue;
                }

                if (l.startsWith("#EXTGRP:")) {
                    // 8 is the length of "#EXTGRP:". Merged groups keep their first-seen order
                    // without duplicates.
                    List<String> extra = splitGroups(l.substring(8));
                    if (!extra.isEmpty()) {
                        Set<String> merged = new LinkedHashSet<>(pendingGroups);
                        merged.addAll(extra);
                        pendingGroups = new ArrayList<>(merged);
                    }
                    continue;
                }

                // Stream URL line
                if (l.startsWith("#")) continue;
                // A URL with no pending title, or with an empty one, is dropped. In that case the
                // pending fields are not reset.
                if (pendingTitle != null && !pendingTitle.isEmpty()) {
                    int type = detectType(l, pendingGroups, pendingTitle);
                    String seriesName = type == TYPE_SERIES
                            ? extractSeriesName(pendingTitle) : null;
                    listener.onChannel(new M3uChannel(
                            pendingTitle, l, pendingLogo, pendingTvgId,
                            pendingGroups, type, seriesName,
                            pendingCatchupEnabled ? 1 : 0, pendingCatchupDays, pendingCatchupSource));
                    total++;

                    // Reset for next channel
                    pendingTitle  = null;
                    pendingLogo   = "";
                    pendingTvgId  = "";
                    // A fresh list is assigned rather than clearing the old one, so the list
                    // handed to the emitted channel is never modified afterwards.
                    pendingGroups = new ArrayList<>();
                    pendingCatchupSource = "";
                    pendingCatchupEnabled = false;
                    pendingCatchupDays = 0;
                }
            }
        }
        return total;
    }

    // ── Private helpers ───────────────────────────────────────────────────────────

    private static int titleCommaIndex(String line) {
        // The title comma is the first one outside quotes, so commas inside quoted values don't
        // split it and quotes in the title don't hide it. For example,
        // `group-title="News, World",BBC "One"` gives `BBC "One"`. A result of -1 leaves an empty
        // title.
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == '"') quoted = !quoted;
            else if (line.charAt(i) == ',' && !quoted) return i;
        }
        return -1;
    }

    private static String extract(Pattern p, String text) {
        Matcher m = p.matcher(text);
        // Only the first occurrence is used. The result is "" when the attribute is absent, never
        // null.
        return m.find() ? m.group(1).trim() : "";
    }

    /**
     * Splits on ';' or ','. For example, "Movies; Action,Movies" gives [Movies, Action].
     */
    private static List<String> splitGroups(String raw) {
        List<String> result = new ArrayList<>();
        if (raw.isEmpty()) return result;
        // Deduplicate preserving order
        Set<String> seen = new LinkedHashSet<>();
        for (String part : P_GROUP_SPLIT.split(raw)) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) seen.add(trimmed);
        }
        result.addAll(seen);
        return result;
    }

    private static boolean isCatchupEnabled(String catchup) {
        // Any non-blank value other than "0", such as "default" or "append", enables catchup.
        return catchup != null && !catchup.trim().isEmpty() && !"0".equals(catchup.trim());
    }

    private static int parseDays(String raw) {
        if (raw == null || raw.isEmpty()) return 0;
        try {
            // The cast truncates, so "7.9" gives 7 and "NaN" gives 0. Values beyond the int range
            // clamp to Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(raw.trim());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private static String seasonNumber(String raw) {
        try {
            // Drops leading zeros, so "04" gives "4".
            return String.valueOf(Integer.parseInt(raw));
        } catch (Exception e) {
            return "1";
        }
    }

    /**
     * Whole-word search on already upper-cased text. "KIDS TV" matches but "KIDSTV" does not.
     * After a rejected hit, later occurrences are still tried.
     */
    private static boolean hasKeyword(String text, String keyword) {
        int idx = text.indexOf(keyword);
        while (idx >= 0) {
            int end = idx + keyword.length();
            boolean leftOk  = idx == 0 || !Character.isLetterOrDigit(text.charAt(idx - 1));
            boolean rightOk = end >= text.length() || !Character.isLetterOrDigit(text.charAt(end));
            if (leftOk && rightOk) return true;
            idx = text.indexOf(keyword, idx + 1);
        }
        return false;
    }
}
