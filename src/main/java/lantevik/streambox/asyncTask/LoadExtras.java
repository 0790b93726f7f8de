package lantevik.streambox.asyncTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import lantevik.streambox.BuildConfig;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.DeviceUtil;
import lantevik.streambox.Util.PromoBanner;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.Helper;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.dialog.BannerDialog;
import lantevik.streambox.dialog.UpgradeDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background fetch of the app config (announcement, ads, TMDb key, newest version) and banner,
 * then shows the matching dialogs on the UI thread.
 */
public class LoadExtras {

    private final Activity ctx;
    private final SharedPref sharedPref;
    private final Helper helper;

    public LoadExtras(Activity activity) {
        super();
        ctx = activity;
        sharedPref = new SharedPref(activity);
        helper = new Helper(activity);
        // The constructor starts the work at once on its own thread, so the network calls stay off
        // the UI thread.
        new Thread(this::run, "bobo_extras").start();
    }

    private void run() {
        if (Callback.extrasLoaded) return;
        // The flag is set before fetching, so a failed fetch is not retried for as long as this
        // static field keeps its value.
        Callback.extrasLoaded = true;

        // ── App config (announcement, ads, TMDb key, newest version) ──
        try {
            // On any failure the previous values in Callback and SharedPref stay as they are.
            String config = ApplicationUtil.responsePost(
                    Callback.API_URL, helper.getAPIRequestNSofts("app_config"));
            JSONObject mainJson = new JSONObject(config);
            JSONObject j = mainJson.getJSONObject("BOBOPLAYER_APP").getJSONObject("config");
            Callback.rcAnnouncement    = j.optString("announcement", "");
            Callback.rcAnnouncementUrl = j.optString("announcement_url", "");
            // The ad providers are also saved, so the next start screen has them before this fetch.
            JSONArray providers = j.optJSONArray("ad_providers");
            Callback.adProvidersJson = providers == null ? "" : providers.toString();
            sharedPref.setAdProviders(Callback.adProvidersJson);
            Callback.is_load_ads = j.optBoolean("is_load_ads", false);
            Callback.isCustomAds = j.optBoolean("custom_ads", false);
            Callback.interstitial_ads_image = j.optString("interstitial_ads_image", "");
            Callback.interstitial_ads_redirect_url = j.optString("interstitial_ads_redirect_url", "");
            Callback.customAdShow = Math.max(1, j.optInt("custom_ads_show", 3));
            sharedPref.setTmdbPanel(j.optString("tmdb_api_key", ""));
            Callback.app_new_version = j.optInt("app_new_version", 0);
            Callback.app_update_desc = j.optString("app_update_desc", "");
            Callback.app_redirect_url = j.optString("app_redirect_url", "");
        } catch (Exception ignored) {}

        // ── Homepage promo banner ──
        boolean isTV = DeviceUtil.isTvDevice(ctx);
        // The banner is never fetched on TV devices.
        if (!isTV) {
            try {
                String jsonResponse = ApplicationUtil.responsePost(
                        Callback.API_URL, helper.getAPIRequestNSofts("get_banner"));
                JSONObject mainJson = new JSONObject(jsonResponse);
                JSONArray  jsonArray = mainJson.getJSONArray("BOBOPLAYER_APP");
                if (jsonArray.length() > 0) {
                    JSONObject j = jsonArray.getJSONObject(0);
                    String img = j.optString("ads_image", "");
                    // Only an image URL starting with "http" replaces the banner fields. Otherwise
                    // the earlier values remain.
                    if (img.startsWith("http")) {
                        Callback.bannerImage = img;
                        Callback.bannerTitle = j.optString("ads_title", "");
                        Callback.bannerUrl   = j.optString("ads_redirect_url", "");
                        Callback.bannerType  = j.optString("ads_redirect_type", "external");
                        Callback.dashboardBannerImage = Callback.bannerImage;
                        Callback.dashboardBannerLink  = Callback.bannerUrl;
                    }
                }
            } catch (Exception ignored) {}
        }

        // ── Show dialogs on main thread ──
        ctx.runOnUiThread(() -> showAnnouncement(isTV));
    }

    /** Opens the announcement URL in an external browser. */
    private void openLink(String url) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Shows banner (not on TV devices) and announcement dialogs. */
    private void showAnnouncement(boolean isTV) {
        // The activity may have finished while the network calls ran.
        if (ctx.isFinishing() || ctx.isDestroyed()) return;
        PromoBanner.apply(ctx);
        // ── 1. Image promo banner ──
        if (!isTV && !Callback.bannerImage.isEmpty()) {
            new BannerDialog(ctx);
        }
        // ── 2. Announcement dialog, once per text ──
        String ann = Callback.rcAnnouncement;
        if (!ann.isEmpty() && !ann.equals(sharedPref.getAnnouncementSeen())) {
            AlertDialog.Builder ab = new AlertDialog.Builder(ctx)
                    .setTitle("Announcement")
                    .setMessage(ann)
                    .setPositiveButton(android.R.string.ok, null);
            String annUrl = Callback.rcAnnouncementUrl;
            if (annUrl.startsWith("http")) {
                ab.setNeutralButton("OPEN", (dialog, which) -> openLink(annUrl));
            }
            ab.show();
            // The announcement text itself is what gets stored as seen.
            sharedPref.setAnnouncementSeen(ann);
        }
        // ── 3. Upgrade dialog, when the panel offers a newer version; it opens the URL itself ──
        if (Callback.app_new_version > BuildConfig.VERSION_CODE) {
            new UpgradeDialog(ctx, new UpgradeDialog.UpgradeListener() {
                @Override
                public void onDo() {}

                @Override
                public void onCancel() {}
            });
        }
    }
}
