/*
 * Describes one saved playlist, either M3U or Xtream by its type value, with its last-updated time
 * and an optional EPG URL. Every field except the EPG URL is stored exactly as passed.
 */
package lantevik.streambox.item.m3u;

public class ItemPlaylist {

    public static final int TYPE_M3U = 0;
    public static final int TYPE_XTREAM = 1;

    private final String id;
    private final String name;
    private final String url;
    private final int type;
    private final long lastUpdated;
    /** Optional EPG URL saved with this playlist (empty when not set). */
    private final String epgUrl;

    public ItemPlaylist(String id, String name, String url, int type, long lastUpdated) {
        // Playlists made without an EPG URL get the empty string.
        this(id, name, url, type, lastUpdated, "");
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ItemPlaylist(String id, String name, String url, int type, long lastUpdated, String epgUrl) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.type = type;
        this.lastUpdated = lastUpdated;
        // A null EPG URL is also stored as empty, so getEpgUrl never returns null.
        this.epgUrl = epgUrl == null ? "" : epgUrl;
    }
}
