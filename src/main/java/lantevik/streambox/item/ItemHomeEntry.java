/*
 * Gives the home screen one shape for two sources: an M3U playlist or an Xtream user account. The
 * two factory methods copy the source fields once and tag the entry with its type. Name, URL and
 * credential getters turn null into an empty string, while getId returns the stored id unchanged.
 */
package lantevik.streambox.item;

import lantevik.streambox.item.m3u.ItemPlaylist;

/**
 * Home screen entry. Wraps either an M3U playlist or an Xtream user behind
 * a common interface.
 */
public class ItemHomeEntry {

    /**
     * Same values as ItemPlaylist's type constants, 0 for M3U and 1 for Xtream.
     */
    public static final int TYPE_M3U = 0;
    public static final int TYPE_XTREAM = 1;

    private final int type;
    private final String id;
    private final String name;
    private final String url;
    private final String userName;
    private final String password;

    private ItemHomeEntry(int type, String id, String name, String url, String userName, String password) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.url = url;
        this.userName = userName;
        this.password = password;
    }

    public static ItemHomeEntry fromPlaylist(ItemPlaylist playlist) {
        return new ItemHomeEntry(
                TYPE_M3U, playlist.getId(), playlist.getName(),
                playlist.getUrl(), "", "");
    }

    public static ItemHomeEntry fromUser(ItemUsersDB user) {
        // The display name comes from getAnyName rather than the account user name.
        return new ItemHomeEntry(
                TYPE_XTREAM, user.getId(), user.getAnyName(),
                user.getUserURL(), user.getUserName(), user.getUserPass());
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }
}
