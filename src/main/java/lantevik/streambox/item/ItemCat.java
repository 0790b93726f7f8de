/*
 * Holds a category's id and name, fixed at construction and stored as given, null included. Being
 * Serializable lets it go into Intent or Bundle extras.
 */
package lantevik.streambox.item;

import java.io.Serializable;

/** A category: id and display name. */
public class ItemCat implements Serializable {

    private final String id;
    private final String name;

    public ItemCat(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
