package lantevik.streambox.Util;

import android.app.Activity;
import android.content.Context;

import lantevik.streambox.Util.helper.DBHelper;

/**
 * The parental gate: is a category / M3U item locked, and if so, run the PIN
 * prompt before an action proceeds.
 */
public final class ParentalEnforcer {

    /** Action to run once access is granted. */
    public interface OnGranted {
        void onGranted();
    }

    private ParentalEnforcer() {}

    /**
     * Is the category {@code categoryId} of {@code mediaType} currently locked
     * for the active playlist? Key is built via {@link DBHelper#lockKey}.
     * Fail-closed: exceptions report locked.
     */
    public static boolean isLocked(Context context, String mediaType, String categoryId) {
        try {
            SharedPref sp = new SharedPref(context);
            if (!sp.hasParentalPin()) return false; // no PIN ⇒ nothing enforceable
            DBHelper db = new DBHelper(context);
            // Locks are looked up per playlist, so the same category can be locked in one playlist
            // and open in another.
            return db.isCategoryLocked(sp.getResumePlaylistId(),
                    DBHelper.lockKey(mediaType, categoryId));
        } catch (Exception e) {
            e.printStackTrace();
            return true; // fail closed
        }
    }

    /**
     * Is an M3U item locked? An M3U channel can belong to several groups, so it
     * counts as locked if ANY of its groups is locked (keys built with
     * {@code "m3u"}). Fail-closed: exceptions report locked.
     */
    public static boolean isLockedForM3uItem(Context context, String streamId) {
        try {
            SharedPref sp = new SharedPref(context);
            if (!sp.hasParentalPin()) return false;
            DBHelper db = new DBHelper(context);
            String playlistId = sp.getResumePlaylistId();
            // An item with no groups counts as unlocked. The first locked group ends the scan.
            for (String catId : db.getM3uCategoryIdsForChannel(playlistId, streamId)) {
                if (db.isCategoryLocked(playlistId, DBHelper.lockKey("m3u", catId))) return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true; // fail closed
        }
    }

    /**
     * Gate a category action behind the PIN if it's locked. Runs {@code granted}
     * immediately when the category is unlocked; otherwise shows the PIN prompt
     * and runs {@code granted} only on a correct entry.
     */
    public static void requireAccess(Activity activity, String mediaType, String categoryId,
                                     OnGranted granted) {
        // When unlocked, granted runs synchronously on the caller's thread. Otherwise it runs from
        // the dialog's click handler after a correct PIN, and not at all if the user cancels.
        if (!isLocked(activity, mediaType, categoryId)) {
            granted.onGranted();
            return;
        }
        // Because isLocked fails closed, a database error also leads to the PIN prompt rather than
        // straight to granted.
        PinDialogs.showVerifyPin(activity, granted::onGranted);
    }

    /** Gate an M3U item behind the PIN if any of its source groups is locked. */
    public static void requireAccessForM3uItem(Activity activity, String streamId, OnGranted granted) {
        if (!isLockedForM3uItem(activity, streamId)) {
            granted.onGranted();
            return;
        }
        PinDialogs.showVerifyPin(activity, granted::onGranted);
    }
}
