package lantevik.streambox.Util;

import android.content.Context;

import java.util.Locale;

/**
 * Picks the language the app renders in: the user's manual choice, then the
 * system locale, then English.
 */
public final class LanguageResolver {

    /**
     * Language codes the resolver accepts.
     */
    public static final String[] SUPPORTED = {
        "en", "tr", "es", "pt", "de", "nl", "ar", "fr"
    };

    private LanguageResolver() {}

    /**
     * Returns the language our APK should render in right now, preferring the
     * user's manual override, then their system locale, then {@code "en"}.
     */
    public static String current(Context context) {
        SharedPref pref = new SharedPref(context);
        return resolve(pref.getAppLanguageManual(),
                       Locale.getDefault().getLanguage());
    }

    /**
     * Pure decision function. No Android types.
     */
    public static String resolve(String manualLang, String systemLang) {
        // The manual choice wins only if it is supported; otherwise the system language is tried.
        // ("xx", "de") gives "de", and (null, "ja") gives "en".
        if (isSupported(manualLang)) return manualLang;
        if (isSupported(systemLang)) return systemLang;
        return "en";
    }

    public static boolean isSupported(String lang) {
        // Exact, case-sensitive match, so "EN" and "en-US" are rejected.
        if (lang == null || lang.isEmpty()) return false;
        for (String s : SUPPORTED) {
            if (s.equals(lang)) return true;
        }
        return false;
    }
}
