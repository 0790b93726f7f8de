/*
 * Holds an episode's id, title, container extension and cover, fixed at construction. Being
 * Serializable lets it go into an Intent or Bundle.
 */
package lantevik.streambox.item.series;

import java.io.Serializable;

/** An episode of a series. */
public class ItemEpisodes implements Serializable {

    private final String id;
    private final String title;
    private final String containerExtension;
    private final String cover;

    public ItemEpisodes(String id, String title, String containerExtension, String cover) {
        this.id = id;
        this.title = title;
        // A null extension or cover becomes an empty string, so callers such as the episode
        // adapter can call isEmpty on them without a null check.
        this.containerExtension = containerExtension == null ? "" : containerExtension;
        this.cover = cover == null ? "" : cover;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public String getCover() {
        return cover;
    }
}
