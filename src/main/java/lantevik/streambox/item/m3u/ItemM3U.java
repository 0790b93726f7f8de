/*
 * Immutable M3U entry holding id, name, URL, logo and tvg id. Every value is stored as passed,
 * with no null replacement.
 */
package lantevik.streambox.item.m3u;

public class ItemM3U {

    private final long id;
    private final String name;
    private final String url;
    private final String logo;
    private final String tvgId;

    public ItemM3U(long id, String name, String url, String logo, String tvgId) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.logo = logo;
        this.tvgId = tvgId;
    }

    public long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getTvgId() {
        return tvgId;
    }

    public String getUrl() {
        return url;
    }
}
