/*
 * Immutable live stream entry holding name, stream id, icon and the two archive numbers. It is
 * Serializable, so instances can be written with Java serialization.
 */
package lantevik.streambox.item.live;

import java.io.Serializable;

public class ItemLive implements Serializable {

    private final String name;
    private final String stream_id;
    private final String stream_icon;
    private final int tv_archive;
    private final int tv_archive_duration;

    /**
     * Shorter form for streams without archive data; both archive values become 0.
     */
    public ItemLive(String name, String stream_id, String stream_icon) {
        this(name, stream_id, stream_icon, 0, 0);
    }

    public String getName() {
        return name;
    }

    public String getStreamID() {
        return stream_id;
    }

    public String getStreamIcon() {
        return stream_icon;
    }

    public int getTvArchive() {
        return tv_archive;
    }

    public int getTvArchiveDuration() {
        return tv_archive_duration;
    }

    public ItemLive(String name, String stream_id, String stream_icon, int tv_archive, int tv_archive_duration) {
        this.name = name;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.tv_archive = tv_archive;
        this.tv_archive_duration = tv_archive_duration;
    }
}
