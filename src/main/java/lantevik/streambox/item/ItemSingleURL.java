package lantevik.streambox.item;

/** A saved single stream: name and URL. */
public class ItemSingleURL {

    private final String id;
    private final String anyName;
    private final String singleURL;

    public ItemSingleURL(String id, String anyName, String singleURL) {
        this.id = id;
        this.anyName = anyName;
        this.singleURL = singleURL;
    }

    public String getId() {
        return id;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getSingleURL() {
        return singleURL;
    }
}
