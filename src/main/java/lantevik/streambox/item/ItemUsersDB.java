/*
 * Holds a saved login's row id, display name, user name, password and server URL, all fixed at
 * construction and stored exactly as given. It is not Serializable, unlike the category, series
 * and episode items, so it cannot go into a Bundle as a Serializable.
 */
package lantevik.streambox.item;

/** A saved Xtream login. */
public class ItemUsersDB {

    private final String id;
    private final String anyName;
    private final String userName;
    private final String userPass;
    private final String userURL;

    public ItemUsersDB(String id, String anyName, String userName, String userPass, String userURL) {
        this.id = id;
        this.anyName = anyName;
        this.userName = userName;
        this.userPass = userPass;
        this.userURL = userURL;
    }

    public String getId() {
        return id;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public String getUserURL() {
        return userURL;
    }
}
