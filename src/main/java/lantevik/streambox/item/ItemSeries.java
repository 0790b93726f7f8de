/*
 * Holds one series' fields, all fixed at construction. Being Serializable lets it go whole into an
 * Intent or Bundle.
 */
package lantevik.streambox.item;

import java.io.Serializable;

/** A series card: its id and category, name, cover and rating. */
public class ItemSeries implements Serializable {

    private final String id;
    private final String catId;
    private final String name;
    private final String cover;
    private final String rating;

    public ItemSeries(String id, String catId, String name, String cover, String rating) {
        this.id = id;
        this.catId = catId;
        this.name = name;
        this.cover = cover;
        // A null rating is stored as an empty string, so getRating never returns null; the other
        // fields may be null as passed.
        this.rating = rating == null ? "" : rating;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getRating() {
        return rating;
    }
}
