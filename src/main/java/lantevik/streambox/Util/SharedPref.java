/*
 * Reads and writes the app's settings in one private preferences file opened through the
 * application context, so every instance shares the same store. Getters fall back to defaults,
 * with missing strings read as "", and setters turn null strings into "" before applying. The
 * device MAC and key are generated on first read and then kept. The parental PIN is stored only as
 * a salted hash, with its failure count and lockout time. getResumePlaylistId combines the M3U and
 * Xtream settings into the per-source key.
 */
package lantevik.streambox.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Locale;

/** Wrapper of the app's preferences. */
public class SharedPref {

    private static final String PREF_NAME = "bobo_prefs";
    /**
     * One SecureRandom is shared by all instances for the generated identity values and the PIN
     * salts.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences sp;
    /**
     * A single editor is kept for the object's lifetime. Each setter puts its values and calls
     * apply, which updates memory at once and writes to disk in the background.
     */
    private final SharedPreferences.Editor ed;

    public SharedPref(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        ed = sp.edit();
    }

    private String str(String key) {
        String v = sp.getString(key, "");
        // Guards against a null stored under the key, so callers of str can always call String
        // methods on the result.
        return v == null ? "" : v;
    }

    // Device identity: made once, then kept.

    public String getDeviceMac() {
        String mac = str("device_mac");
        if (mac.isEmpty()) {
            byte[] b = new byte[6];
            RANDOM.nextBytes(b);
            // Clears the two low bits of the first byte, then sets bit 1. For example 0xA7 becomes
            // 0xA4 and then 0xA6, an address that reads as locally administered and unicast.
            b[0] = (byte) ((b[0] & 0xFC) | 0x02); // locally administered, unicast
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                if (i > 0) s.append(':');
                // Each byte becomes two upper-case hex digits, colon separated, as in
                // "A6:01:FF:3C:00:9B".
                s.append(String.format(Locale.US, "%02X", b[i] & 0xff));
            }
            mac = s.toString();
            ed.putString("device_mac", mac).apply();
        }
        return mac;
    }

    public String getDeviceKey() {
        String key = str("device_key");
        if (key.isEmpty()) {
            // nextInt(1_000_000) gives 0 to 999999, zero-padded to six digits, so 4821 is stored
            // as "004821".
            key = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
            ed.putString("device_key", key).apply();
        }
        return key;
    }

    public String getPrivacyUrl() {
        return sp.getString("privacy_url", "https://media.example/privacy.php");
    }

    // M3U mode

    public boolean getIsM3uMode() {
        return sp.getBoolean("is_m3u_mode", false);
    }

    public void setIsM3uMode(boolean m3u) {
        ed.putBoolean("is_m3u_mode", m3u).apply();
    }

    public String getM3uPlaylistId() {
        return str("m3u_playlist_id");
    }

    public void setM3uPlaylistId(String id) {
        ed.putString("m3u_playlist_id", id == null ? "" : id).apply();
    }

    /** Key of the active source: the M3U playlist id, or the Xtream user at its server. */
    public String getResumePlaylistId() {
        if (getIsM3uMode()) return getM3uPlaylistId();
        // User "u1" with saved server "host:8080/" gives "xtream:u1@host:8080/". Changing either
        // the user or the server changes the key, so data scoped by it is not shared.
        return "xtream:" + getUserName() + "@" + getServerURL();
    }

    // Cached-data dates per content tag (Callback.TAG_*)

    public void setCurrentDate(String tag) {
        // Stores the current epoch milliseconds as text under the tag itself; setCurrentDateEmpty
        // writes "" under the same key.
        ed.putString(tag, String.valueOf(System.currentTimeMillis())).apply();
    }

    public void setCurrentDateEmpty(String tag) {
        ed.putString(tag, "").apply();
    }

    // Xtream login

    /** Saves an Xtream login; the server URL is kept with a trailing '/'. */
    public void setLoginDetails(String anyName, String serverUrl, String userName, String password) {
        String url = serverUrl == null ? "" : serverUrl.trim();
        // The trailing '/' lets getAPI append "player_api.php" directly: "host:8080" is stored as
        // "host:8080/". Empty input stays empty.
        if (!url.isEmpty() && !url.endsWith("/")) url += "/";
        ed.putString("any_name", anyName == null ? "" : anyName)
                .putString("server_url", url)
                .putString("user_name", userName == null ? "" : userName)
                .putString("password", password == null ? "" : password)
                .apply();
    }

    public void setIsLogged(boolean logged) {
        ed.putBoolean("is_logged", logged).apply();
    }

    public boolean isLogged() {
        return sp.getBoolean("is_logged", false);
    }

    public String getAnyName() {
        return str("any_name");
    }

    public String getServerURL() {
        return str("server_url");
    }

    public String getUserName() {
        return str("user_name");
    }

    public String getPassword() {
        return str("password");
    }

    /** The Xtream API endpoint of the saved server. */
    public String getAPI() {
        // With no saved server this yields just "player_api.php".
        return getServerURL() + "player_api.php";
    }

    // Theme, layout direction, language

    public int getIsTheme() {
        return sp.getInt("is_theme", ThemeResolver.THEME_ONE_UI);
    }

    public void setIsTheme(int theme) {
        ed.putInt("is_theme", theme).apply();
    }

    public int getThemeUserChoice() {
        return sp.getInt("theme_user_choice", ThemeResolver.FOLLOW_PROVIDER_DEFAULT);
    }

    public void setThemeUserChoice(int choice) {
        ed.putInt("theme_user_choice", choice).apply();
    }

    public Boolean getIsRTL() {
        // Returned boxed, but never null, because getBoolean yields a primitive.
        return sp.getBoolean("is_rtl", false);
    }

    public void setIsRTL(boolean rtl) {
        ed.putBoolean("is_rtl", rtl).apply();
    }

    public String getAppLanguageManual() {
        return str("app_language");
    }

    public void setAppLanguageManual(String lang) {
        ed.putString("app_language", lang == null ? "" : lang).apply();
    }

    // Panel values

    public String getAdProviders() {
        return str("ad_providers");
    }

    public void setAdProviders(String json) {
        ed.putString("ad_providers", json == null ? "" : json).apply();
    }

    public String getTmdbPanel() {
        return str("tmdb_panel");
    }

    public void setTmdbPanel(String key) {
        ed.putString("tmdb_panel", key == null ? "" : key).apply();
    }

    public String getAnnouncementSeen() {
        return str("announcement_seen");
    }

    public void setAnnouncementSeen(String text) {
        ed.putString("announcement_seen", text == null ? "" : text).apply();
    }

    public String getEpgPrimary() {
        return str("epg_primary");
    }

    public String getEpgBackup() {
        return str("epg_backup");
    }

    // List order chosen in FilterDialog, per content type.

    public int getFilter(int type) {
        // One key per type, so type 2 reads "filter_2"; the result is 0 when that type was never
        // set.
        return sp.getInt("filter_" + type, 0);
    }

    public void setFilter(int type, int order) {
        ed.putInt("filter_" + type, order).apply();
    }

    // Parental PIN: only a salted hash is stored.

    public boolean hasParentalPin() {
        return !str("pin_hash").isEmpty();
    }

    public void setParentalPin(String pin) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder salt = new StringBuilder();
        // The 16 random bytes become a 32-character lower-case hex salt.
        for (byte x : b) salt.append(String.format(Locale.US, "%02x", x & 0xff));
        String hash = PinHash.sha256Hex(pin, salt.toString());
        // When hashing fails nothing is written, so an earlier PIN, if any, stays in force.
        if (hash == null) return;
        // Setting a PIN also zeroes the failure count and lockout time in the same apply.
        ed.putString("pin_salt", salt.toString()).putString("pin_hash", hash)
                .putInt("pin_fails", 0).putLong("pin_lockout_until", 0L).apply();
    }

    public boolean verifyParentalPin(String pin) {
        String hash = str("pin_hash");
        // With no stored hash every PIN is rejected, whatever PinHash returns.
        return !hash.isEmpty() && hash.equals(PinHash.sha256Hex(pin, str("pin_salt")));
    }

    public void clearParentalPin() {
        // Removes all four PIN keys together, so hasParentalPin turns false and the counters read
        // their defaults of 0.
        ed.remove("pin_hash").remove("pin_salt").remove("pin_fails").remove("pin_lockout_until").apply();
    }

    public int getParentalPinFails() {
        return sp.getInt("pin_fails", 0);
    }

    public void setParentalPinFails(int fails) {
        ed.putInt("pin_fails", fails).apply();
    }

    public long getParentalLockoutUntil() {
        // 0 when no lockout has been set or the PIN was cleared.
        return sp.getLong("pin_lockout_until", 0L);
    }

    public void setParentalLockoutUntil(long until) {
        ed.putLong("pin_lockout_until", until).apply();
    }
}
