package lantevik.streambox.item;

/** A saved Xtream login. */
public class ItemUsersDB {

    private final String id;
    private final String anyName;
    private final String useName;
    private final String userPass;
    private final String userURL;

    public ItemUsersDB(String id, String anyName, String useName, String userPass, String userURL) {
        this.id = id;
        this.anyName = anyName;
        this.useName = useName;
        this.userPass = userPass;
        this.userURL = userURL;
    }

    public String getId() {
        return id;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getUseName() {
        return useName;
    }

    public String getUserPass() {
        return userPass;
    }

    public String getUserURL() {
        return userURL;
    }
}
