/*
 * Pairs a display name with a stream URL, both fixed at construction and stored exactly as given,
 * with no checks or normalising.
 */
package lantevik.streambox.item;

/** A saved single stream: name and URL. */
public class ItemSingleURL {

    private final String anyName;
    private final String singleURL;

    public ItemSingleURL(String anyName, String singleURL) {
        this.anyName = anyName;
        this.singleURL = singleURL;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getSingleURL() {
        return singleURL;
    }
}
