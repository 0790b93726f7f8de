package lantevik.streambox.item;

import java.io.Serializable;

/** A series card: name, cover and rating. */
public class ItemSeries implements Serializable {

    private final String name;
    private final String cover;
    private final String rating;

    public ItemSeries(String name, String cover, String rating) {
        this.name = name;
        this.cover = cover;
        this.rating = rating == null ? "" : rating;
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
