/*
 * Describes one playable entry read from an M3U playlist. The six- and seven-argument constructors
 * chain into the full one, filling in null series name, zero archive values and null direct
 * source, so every path passes the same null handling. Name, URL and series name are stored as
 * given and may be null.
 */
package lantevik.streambox.m3u;

import java.util.Collections;
import java.util.List;

/**
 * Single playable entry resolved from an M3U playlist. Null logo URL, tvg id
 * and direct source become empty strings; null categories become an empty list.
 * Type is one of {@link #TYPE_LIVE}, {@link #TYPE_MOVIE}, {@link #TYPE_SERIES}.
 */
public final class M3uChannel {

    public static final int TYPE_LIVE = 0;
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_SERIES = 2;
    /**
     * TYPE_ALL is -1, outside the three entry types 0, 1 and 2.
     */
    public static final int TYPE_ALL = -1;

    private final String name;
    private final String url;
    private final String logoUrl;
    private final String tvgId;
    private final List<String> categories;
    private final int type;
    private final String seriesName;
    private final int tvArchive;
    private final int tvArchiveDuration;
    private final String directSource;

    public M3uChannel(String name, String url, String logoUrl, String tvgId,
                      List<String> categories, int type) {
        // Series name left null for entries that are not series episodes.
        this(name, url, logoUrl, tvgId, categories, type, null);
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getDirectSource() {
        return directSource;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getTvArchive() {
        return tvArchive;
    }

    public int getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public String getTvgId() {
        return tvgId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public M3uChannel(String name, String url, String logoUrl, String tvgId,
                      List<String> categories, int type, String seriesName) {
        // Defaults both archive values to 0 and the direct source to empty.
        this(name, url, logoUrl, tvgId, categories, type, seriesName, 0, 0, null);
    }

    public M3uChannel(String name, String url, String logoUrl, String tvgId,
                      List<String> categories, int type, String seriesName,
                      int tvArchive, int tvArchiveDuration, String directSource) {
        this.name = name;
        this.url = url;
        this.logoUrl = logoUrl == null ? "" : logoUrl;
        this.tvgId = tvgId == null ? "" : tvgId;
        // Collections.unmodifiableList is a read-only view over the caller's list, not a copy, so
        // later changes the caller makes to that list still show through getCategories.
        this.categories = categories == null ? Collections.emptyList() : Collections.unmodifiableList(categories);
        // Type is not checked against the constants; any int is kept.
        this.type = type;
        this.seriesName = seriesName;
        this.tvArchive = tvArchive;
        this.tvArchiveDuration = tvArchiveDuration;
        this.directSource = directSource == null ? "" : directSource;
    }
}
