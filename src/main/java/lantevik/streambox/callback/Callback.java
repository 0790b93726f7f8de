/*
 * Gives every screen one shared set of static fields, read and written directly without accessors.
 * The endpoint is built once from baseUrl when the class loads. Every other field starts at a
 * fixed default and is overwritten by the code that loads panel data or opens a player. Each play
 * list sits next to a play position of the same kind.
 */
package lantevik.streambox.callback;

import java.util.ArrayList;

import lantevik.streambox.BuildConfig;
import lantevik.streambox.item.live.ItemLive;
import lantevik.streambox.item.series.ItemEpisodes;

/** App-wide static state: panel endpoint, play lists handed to the players, panel extras and ad flags. */
public class Callback {

    /** Server base: the {@code bobo.server} system property when set, else {@link BuildConfig#BASE_URL}. */
    private static String baseUrl() {
        String s = System.getProperty("bobo.server");
        // A blank or whitespace-only property counts as unset; a set one is used trimmed.
        return s == null || s.trim().isEmpty() ? BuildConfig.BASE_URL : s.trim();
    }

    /**
     * Computed once on class load; changing the property afterwards does not change it.
     */
    public static String API_URL = baseUrl() + "api.php";

    public static final String TAG_TV = "date_tv";
    public static final String TAG_MOVIE = "date_movies";
    public static final String TAG_SERIES = "date_series";

    public static Boolean isLandscape = false;

    public static ArrayList<ItemLive> arrayListLive = new ArrayList<>();
    public static int playPosLive = 0;
    public static ArrayList<ItemEpisodes> arrayListEpisodes = new ArrayList<>();
    public static int playPosEpisodes = 0;

    // Panel extras
    public static boolean extrasLoaded = false;
    public static String rcAnnouncement = "";
    public static String rcAnnouncementUrl = "";
    public static String bannerImage = "";
    public static String bannerTitle = "";
    public static String bannerUrl = "";
    /**
     * With the default "external", BannerDialog opens banner links outside the app unless this
     * becomes exactly "internal".
     */
    public static String bannerType = "external";
    public static String dashboardBannerImage = "";
    public static String dashboardBannerLink = "";
    public static int app_new_version = 0;
    public static String app_update_desc = "";
    public static String app_redirect_url = "";

    // Ads
    public static String adProvidersJson = "";
    public static Boolean is_load_ads = false;
    public static Boolean isCustomAds = false;
    public static String interstitial_ads_image = "";
    public static String interstitial_ads_redirect_url = "";
    public static int customAdCount = 0;
    public static int customAdShow = 3;
}
