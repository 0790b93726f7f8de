package lantevik.streambox.item;

/** A row of a settings list: its name and icon. */
public class ItemSetting {

    private final String name;
    private final int icon;

    public ItemSetting(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
