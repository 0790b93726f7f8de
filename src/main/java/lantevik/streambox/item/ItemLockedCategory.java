/*
 * Records one locked category as an immutable id, display name and lock time. A null name is
 * stored as an empty string; the id and time are kept as given.
 */
package lantevik.streambox.item;

/**
 * A category the user has chosen to lock.
 */
public class ItemLockedCategory {

    private final String categoryId;
    private final String categoryName;
    private final long lockedAt;

    public ItemLockedCategory(String categoryId, String categoryName, long lockedAt) {
        this.categoryId = categoryId;
        this.categoryName = categoryName == null ? "" : categoryName;
        this.lockedAt = lockedAt;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getLockedAt() {
        return lockedAt;
    }
}
