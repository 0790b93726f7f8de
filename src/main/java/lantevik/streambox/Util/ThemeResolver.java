package lantevik.streambox.Util;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Resolves which theme is in effect.
 *
 * <p>Two stored preferences are combined: the user's manual pick (or
 * {@link #FOLLOW_PROVIDER_DEFAULT}) and the provider's default theme. A valid manual
 * choice always wins; otherwise the provider default is used.</p>
 */
public final class ThemeResolver {

    /** Sentinel for "no explicit user choice — follow the provider's theme". */
    public static final int FOLLOW_PROVIDER_DEFAULT = -1;

    /** Theme IDs. */
    public static final int THEME_ONE_UI = 0;
    public static final int THEME_GLOSSY = 2;
    public static final int THEME_BLACK_PANTHER = 3;

    private ThemeResolver() {}

    /** Reads both preferences and resolves them to the effective theme id. */
    @ThemeId
    public static int current(@NonNull Context context) {
        // Preferences are read again on every call, so a stored change shows on the next call.
        SharedPref sp = new SharedPref(context);
        return resolve(sp.getThemeUserChoice(), sp.getIsTheme());
    }

    /**
     * Returns the user's choice if valid, otherwise the sanitized provider default.
     *
     * @param userChoice   Manual pick, or {@link #FOLLOW_PROVIDER_DEFAULT}.
     * @param providerDefault Theme supplied by the provider.
     */
    @ThemeId
    public static int resolve(int userChoice, int providerDefault) {
        // The sentinel -1 and any unknown id fail this check, so the provider default decides.
        if (isValidChoice(userChoice)) return userChoice;
        return sanitize(providerDefault);
    }

    /** Returns {@code true} if {@code choice} is a theme the user can pick (not the sentinel). */
    public static boolean isValidChoice(int choice) {
        return choice == THEME_ONE_UI
                || choice == THEME_GLOSSY
                || choice == THEME_BLACK_PANTHER;
    }

    /**
     * Clamps an arbitrary value to a valid theme id; any unknown value maps to ONE_UI.
     */
    @ThemeId
    public static int sanitize(int value) {
        // Id 1 is not a theme here, so 1, like -1 or any other unknown value, yields THEME_ONE_UI.
        if (value == THEME_GLOSSY || value == THEME_BLACK_PANTHER) return value;
        return THEME_ONE_UI;
    }

    /**
     * Keep this list in step with isValidChoice and sanitize; with SOURCE retention the annotation
     * only guides lint and is dropped at compile time.
     */
    @IntDef({THEME_ONE_UI, THEME_GLOSSY, THEME_BLACK_PANTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeId {}
}
