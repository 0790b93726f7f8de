package lantevik.streambox.item;

/**
 * Row for the category lock list. Either a section header or an actual
 * category.
 */
public class ItemCategoryLock {

    /* True for a section header row. */
    public boolean isHeader;

    /* Section header title or regular category name. */
    public String categoryName = "";

    /* Key of the category lock. Empty for header rows. */
    public String lockKey = "";

    /* Whether this category is currently locked. */
    public boolean isLocked;

    /**
     * Header rows keep an empty lock key and isLocked false.
     */
    public static ItemCategoryLock header(String title) {
        ItemCategoryLock item = new ItemCategoryLock();
        item.isHeader = true;
        item.categoryName = title;
        return item;
    }

    /**
     * Category rows keep isHeader false. The lock key and name are stored as given.
     */
    public static ItemCategoryLock row(String lockKey, String name, boolean isLocked) {
        ItemCategoryLock item = new ItemCategoryLock();
        item.lockKey = lockKey;
        item.categoryName = name;
        item.isLocked = isLocked;
        return item;
    }
}
