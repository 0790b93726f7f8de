/*
 * Manages AdMob for the whole app through static state shared by every activity that calls in.
 * ensureInit refreshes the unit IDs from the panel's ad_providers JSON and posts a deferred init
 * 3.5 s later; runInit asks for a consent info update, and the consent outcomes reach
 * handleFormDismissed, handleConsentReady or handleUpdateFailed through the public onUmp* bridges,
 * which can call startSdk. startSdk initializes MobileAds once, marks the manager initialized,
 * preloads interstitial, rewarded and app-open ads, and replays a banner request stashed by
 * loadBanner before init. The show methods consume the preloaded ads, and TV devices skip all of
 * it.
 */
package lantevik.streambox.Util;

import adapters.ConsentFailureListener;
import adapters.ConsentFormError;
import adapters.ConsentInformation;
import adapters.ConsentProceedCallback;
import adapters.ConsentRequestParams;
import adapters.ConsentSuccessListener;
import adapters.DeferredAction;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzbp;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzcz;

import java.lang.ref.WeakReference;

import lantevik.streambox.callback.Callback;

/**
 * AdMob integration: UMP consent, then MobileAds init, then preloads of the
 * interstitial, rewarded and app-open ads. Skipped entirely on TV devices.
 */
public class AdsManager {

    // Google demo unit IDs.
    private static final String T_BANNER   = "ca-app-pub-3940256099942544/6300978111";
    private static final String T_INTER    = "ca-app-pub-3940256099942544/1033173712";
    private static final String T_REWARDED = "ca-app-pub-3940256099942544/5224354917";
    private static final String T_APPOPEN  = "ca-app-pub-3940256099942544/9257395921";

    /**
     * Set only inside the MobileAds init callback; it gates startSdk, the banner path and the
     * post-init re-preload in readPanelIds.
     */
    private static boolean initialized;
    /**
     * True from posting the deferred init until it runs; it is cleared when the scheduling
     * activity is gone, so a later ensureInit can schedule again.
     */
    private static boolean initScheduled;
    /**
     * Keeps the TV notice to one log line per process however often adsBlocked runs.
     */
    private static boolean tvLogged;
    /**
     * Starts empty and is only compared once initialized is true, so the first readPanelIds before
     * init cannot start a re-preload.
     */
    private static String preloadedKey = "";  // unit-ID combo the current preloads were built for

    // Unit IDs read from the panel's ad_providers JSON.
    // Empty -> format missing/unparseable.
    private static String bannerId = "", interId = "", rewardedId = "", appOpenId = "";
    /**
     * Loaded ads: each load callback stores the ad on success and null on failure, so null means
     * not loaded, failed or, for app-open, already consumed.
     */
    private static InterstitialAd interstitial;
    private static RewardedAd rewarded;
    private static AppOpenAd appOpen;
    /**
     * Once set, nothing in this class clears either flag, which is what limits app-open and
     * interstitial to one show per process.
     */
    private static boolean appOpenShownThisLaunch;
    private static boolean interstitialShownThisLaunch;
    /**
     * A banner requested before init is remembered as its activity plus container view id; id 0
     * means nothing is pending, and a newer request overwrites an older one.
     */
    private static WeakReference<Activity> pendingBannerActivity;
    private static int pendingBannerContainerId;
    /**
     * The activity whose deferred init is pending, held weakly so the posted delay does not keep a
     * closed screen alive.
     */
    private static WeakReference<Activity> pendingInitActivity;
    /**
     * Captured on the first non-TV ensureInit and used by readPanelIds to re-preload when no
     * activity context is passed in.
     */
    private static Context appContext;

    // TV never runs ads.
    private static boolean adsBlocked(Context context) {
        boolean tv = false;
        // If TV detection throws, the device is treated as non-TV and ads proceed.
        try {
            tv = DeviceUtil.isTvDevice(context);
        } catch (Throwable ignored) {
        }
        if (tv && !tvLogged) {
            tvLogged = true;
            ApplicationUtil.logAlways("TV device detected — ads disabled");
        }
        return tv;
    }

    // Public bridges for the consent callbacks. See handleFormDismissed /
    // handleConsentReady / handleUpdateFailed.
    public static void onUmpFormDismissed(@NonNull ConsentInformation cInfo, @NonNull Activity activity, @Nullable ConsentFormError formError) {
        handleFormDismissed(cInfo, activity, formError);
    }

    public static void onUmpConsentReady(@NonNull ConsentInformation cInfo, @NonNull Activity activity) {
        handleConsentReady(cInfo, activity);
    }

    public static void onUmpUpdateFailed(@NonNull Activity activity, @NonNull ConsentFormError error) {
        handleUpdateFailed(activity, error);
    }

    // Publisher ID = everything before the first "~".
    private static String publisherOf(String appId) {
        // Example: "pub-1~2" yields "pub-1"; a value with no tilde or starting with one yields "".
        if (appId == null) return "";
        int tilde = appId.indexOf('~');
        return tilde > 0 ? appId.substring(0, tilde) : "";
    }

    /**
     * Only logs a warning when the publisher part of the manifest's AdMob application ID differs
     * from the panel's admob app_id; JSON or package lookup errors are swallowed, so it never
     * affects init.
     */
    private static void checkManifestAppId(Activity activity, String adProviders) {
        try {
            String panelAppId = "";
            if (adProviders != null && !adProviders.isEmpty()) {
                org.json.JSONArray arr = new org.json.JSONArray(adProviders);
                for (int i = 0; i < arr.length(); i++) {
                    org.json.JSONObject item = arr.getJSONObject(i);
                    // The first entry whose network is "admob", matched case-insensitively after
                    // trimming, is the one used, the same rule readPanelIds applies.
                    if ("admob".equalsIgnoreCase(item.optString("network").trim())) {
                        panelAppId = item.optString("app_id");
                        break;
                    }
                }
            }
            if (panelAppId.isEmpty()) return;
            android.os.Bundle meta = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            String manifestAppId = meta != null ? meta.getString("com.google.android.gms.ads.APPLICATION_ID") : "";
            // Without a manifest ID there is nothing to compare, so no warning is logged.
            if (manifestAppId == null || manifestAppId.isEmpty()) return;
            // Two IDs without a usable tilde both give "", which compares equal and logs nothing.
            if (!publisherOf(manifestAppId).equals(publisherOf(panelAppId))) {
                ApplicationUtil.logAlways("AdsManager: CONFIG MISMATCH manifest app-id publisher "
                        + publisherOf(manifestAppId) + " != panel app_id publisher "
                        + publisherOf(panelAppId) + " -> AdMob no-fill likely");
            }
        } catch (Exception ignored) {
        }
    }

    // Runs the scheduled init if the activity is still alive.
    public static void runScheduledInit(@NonNull WeakReference<Activity> ref) {
        // Entry point for the deferred run posted by ensureInit; it just forwards the weak
        // reference.
        scheduledInit(ref);
    }

    // Schedules consent + SDK init 3.5s out, unless init is already done or already
    // pending for a live activity.
    public static void ensureInit(@NonNull Activity activity) {
        // On TV it returns before reading IDs or capturing appContext, so nothing ad-related is
        // ever set up there.
        if (adsBlocked(activity.getApplicationContext())) return;
        // IDs are refreshed on every call, including after init, so panel changes can trigger a
        // re-preload.
        readPanelIds(activity);
        if (appContext == null) appContext = activity.getApplicationContext();
        if (initialized) return;
        if (initScheduled) {
            Activity pending = pendingInitActivity != null ? pendingInitActivity.get() : null;
            // The pending run can no longer init because its activity was collected or is
            // finishing, so the flag is dropped and this activity reschedules.
            if (pending == null || pending.isFinishing()) {
                initScheduled = false;
            } else {
                return;
            }
        }
        initScheduled = true;
        pendingInitActivity = new WeakReference<>(activity);
        ApplicationUtil.log("AdsManager: init scheduled in 3500ms");
        // The DeferredAction carries only the weak reference; if the activity dies within the 3.5
        // s, scheduledInit clears initScheduled instead of initializing.
        new Handler(Looper.getMainLooper()).postDelayed(
                new DeferredAction(pendingInitActivity, 1),
                3500L);
    }

    /**
     * Called by the load callbacks; passing null marks the app-open slot empty, and the other two
     * setters work the same way.
     */
    public static void setAppOpen(AppOpenAd appOpen) {
        AdsManager.appOpen = appOpen;
    }

    public static void setInterstitial(InterstitialAd interstitial) {
        AdsManager.interstitial = interstitial;
    }

    public static void setRewarded(RewardedAd rewarded) {
        AdsManager.rewarded = rewarded;
    }

    // Re-request app-open after it was consumed.
    public static void requestAppOpen(Context context) {
        // Public re-request hook used after an app-open show; it does nothing while appOpenId is
        // empty.
        preloadAppOpen(context);
    }

    public static boolean isAppOpenReady() {
        return appOpen != null;
    }

    public static boolean isRewardedReady() {
        return rewarded != null;
    }

    public static void requestInterstitial(Context context) {
        preloadInterstitial(context);
    }

    private static void scheduledInit(@NonNull WeakReference<Activity> ref) {
        // The weak reference can be empty by now; in that case only the scheduling flag is reset.
        Activity activity = ref.get();
        if (activity != null && !activity.isFinishing()) {
            runInit(activity);
        } else {
            initScheduled = false; // auto-recovers later through ensureInit
        }
    }

    private static void handleFormDismissed(@NonNull ConsentInformation cInfo,
                                            @NonNull Activity activity,
                                            @Nullable ConsentFormError formError) {
        if (formError != null) {
            ApplicationUtil.logAlways("AdsManager: UMP form error " + formError.errorCode + ": " + formError.message);
        }
        // Without permission to request ads the SDK stays uninitialized and preloads never start;
        // a later consent outcome can still call startSdk.
        if (cInfo.canRequestAds()) {
            startSdk(activity);
        } else {
            ApplicationUtil.logAlways("AdsManager: UMP not allowed yet, skipping SDK init");
        }
    }

    private static void handleConsentReady(@NonNull ConsentInformation cInfo,
                                           @NonNull Activity activity) {
        ApplicationUtil.logAlways("AdsManager: UMP consent ok, canRequestAds=" + cInfo.canRequestAds());
        // The proceed callback is run at once when the consent info from the host already allows
        // ads, otherwise it is handed to both listener objects passed to umpConsent.zzb.
        ConsentProceedCallback proceedCallback = new ConsentProceedCallback(cInfo, activity);

        zza umpHost = zza.zza(activity);
        if (umpHost.zzb().canRequestAds()) {
            // A null argument is passed here because no form error occurred on this path.
            proceedCallback.proceed(null);
            return;
        }
        umpHost.zzd().zzc();
        zzbq umpConsent = umpHost.zzc();
        zzcz.zza();
        umpConsent.zzb(new zzbo(activity, proceedCallback), new zzbp(proceedCallback), true);
    }

    private static void handleUpdateFailed(@NonNull Activity activity,
                                           @NonNull ConsentFormError formError) {
        ApplicationUtil.logAlways("AdsManager: UMP update FAILED " + formError.errorCode + ": " + formError.message);
        // A failed consent update does not block ads: the SDK starts anyway and its ad requests go
        // out without a refreshed consent state.
        startSdk(activity);
    }

    public static void loadBanner(Activity activity, ViewGroup container) {
        if (container == null) return;
        Context context = activity.getApplicationContext();
        if (adsBlocked(context)) {
            // On TV the container is hidden so no empty banner space remains.
            container.setVisibility(View.GONE);
            return;
        }
        // An empty bannerId means the panel JSON had no admob entry, no banner_id, or failed to
        // parse.
        if (bannerId.isEmpty()) {
            ApplicationUtil.log("AdsManager: banner skipped, ad unit ID empty (panel has no admob entry?)");
            return;
        }
        if (!initialized) {
            // Init was deferred after onCreate: stash the request, the banner loads from
            // the init-complete callback (startSdk) once MobileAds is ready.
            pendingBannerActivity = new WeakReference<>(activity);
            // Only the container's id is kept, so startSdk looks the view up again in the same
            // activity; a container that has been removed by then is not found and the banner is
            // dropped.
            pendingBannerContainerId = container.getId();
            ensureInit(activity);
            return;
        }
        try {
            // Clearing first keeps repeated calls from stacking several AdView instances in one
            // container.
            container.removeAllViews();
            AdView adView = new AdView(activity);
            adView.setAdUnitId(bannerId);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Visibility is switched by the load result so the layout only reserves space
                    // for a banner that actually filled.
                    container.setVisibility(View.VISIBLE);
                    ApplicationUtil.logAlways("AdsManager: banner loaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    container.setVisibility(View.GONE);
                    ApplicationUtil.logAlways("AdsManager: banner FAILED " + error.getCode() + ": " + error.getMessage());
                }
            });
            container.addView(adView);
            container.setVisibility(View.GONE); // show only once loaded
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Masked form for safe logging (never print full IDs/keys).
    private static String mask(String value) {
        // Example: a 20-character value becomes its first 8 characters, "...", and its last 5;
        // anything up to 13 characters becomes "***".
        if (value == null || value.isEmpty()) return "empty";
        if (value.length() <= 13) return "***";
        return value.substring(0, 8) + "..." + value.substring(value.length() - 5);
    }

    // Combination of all unit IDs, compared with preloadedKey to detect changes.
    private static String preloadKey() {
        // Example: with only banner and interstitial set the key is "b|i||", so any single ID
        // change produces a different key.
        return bannerId + "|" + interId + "|" + rewardedId + "|" + appOpenId;
    }

    private static void preload(Context context) {
        // Record the unit IDs these preloads were built for, so readPanelIds can detect
        // a change after init and re-preload.
        preloadedKey = preloadKey();
        // Each preload returns early when its unit ID is empty, so missing formats are skipped
        // without error.
        preloadInterstitial(context);
        preloadRewarded(context);
        preloadAppOpen(context);
    }

    // App-open is preloaded here and re-requested after each show or failed show;
    // it is shown at most once per launch.
    private static void preloadAppOpen(Context context) {
        // Each call starts a new load whose callback replaces appOpen, on failure with null.
        if (appOpenId.isEmpty()) return;
        try {
            AppOpenAd.load(context, appOpenId, new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            // On success the static slot holds the ad until showAppOpenIfReady
                            // consumes it.
                            setAppOpen(ad);
                            ApplicationUtil.logAlways("AdsManager: appopen loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            setAppOpen(null);
                            ApplicationUtil.logAlways("AdsManager: appopen FAILED " + error.getCode() + ": " + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void preloadInterstitial(Context context) {
        // Same pattern as app-open: the callback overwrites the interstitial slot with the ad or
        // null.
        if (interId.isEmpty()) return;
        try {
            InterstitialAd.load(context, interId, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            setInterstitial(ad);
                            ApplicationUtil.logAlways("AdsManager: interstitial loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            setInterstitial(null);
                            ApplicationUtil.logAlways("AdsManager: interstitial FAILED " + error.getCode() + ": " + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void preloadRewarded(Context context) {
        // Rewarded ads are only loaded and exposed through isRewardedReady; no show path exists in
        // this class.
        if (rewardedId.isEmpty()) return;
        try {
            RewardedAd.load(context, rewardedId, new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            setRewarded(ad);
                            ApplicationUtil.logAlways("AdsManager: rewarded loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            setRewarded(null);
                            ApplicationUtil.logAlways("AdsManager: rewarded FAILED " + error.getCode() + ": " + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the panel's AdMob unit IDs. Runs on every ensureInit.
    private static void readPanelIds(Activity activity) {
        // The in-memory JSON is preferred; the stored copy from SharedPref is read only when it is
        // null or empty, and a read failure counts as empty.
        String adProviders = Callback.adProvidersJson;
        if (adProviders == null || adProviders.isEmpty()) {
            try {
                adProviders = new SharedPref(activity).getAdProviders();
            } catch (Exception ignored) {
                adProviders = "";
            }
        }
        // The fields are assigned after parsing, so with no admob entry all four become empty; a
        // parse error keeps whatever the locals held when it was thrown.
        String banner = "", inter = "", rewarded = "", appOpen = "";
        if (adProviders != null && !adProviders.isEmpty()) {
            try {
                org.json.JSONArray arr = new org.json.JSONArray(adProviders);
                for (int i = 0; i < arr.length(); i++) {
                    org.json.JSONObject item = arr.getJSONObject(i);
                    if ("admob".equalsIgnoreCase(item.optString("network").trim())) {
                        banner = item.optString("banner_id");
                        inter = item.optString("interstitial_id");
                        rewarded = item.optString("rewarded_id");
                        appOpen = item.optString("appopen_id");
                        break;
                    }
                }
            } catch (Exception e) {
                ApplicationUtil.logAlways("AdsManager: ad_providers parse FAILED: " + e.getMessage());
            }
        }
        // Assigned unconditionally, so a panel that drops admob clears previously known IDs and
        // later preloads skip those formats.
        bannerId = banner;
        interId = inter;
        rewardedId = rewarded;
        appOpenId = appOpen;
        checkManifestAppId(activity, adProviders);
        ApplicationUtil.logAlways("AdsManager: unit ids banner=" + mask(bannerId)
                + " inter=" + mask(interId) + " rewarded=" + mask(rewardedId)
                + " appopen=" + mask(appOpenId));

        // Unit IDs changed after init: rebuild the preloads, otherwise they stay on
        // the old units.
        if (initialized && !preloadKey().equals(preloadedKey)) {
            ApplicationUtil.logAlways("AdsManager: unit IDs changed post-init, re-preloading");
            // appContext is used because it was captured on the first ensureInit and outlives the
            // calling activity.
            preload(appContext);
        }
    }

    private static void runInit(Activity activity) {
        try {
            // Default request parameters are used; the success and failure listener objects
            // receive the consent info and activity that the later handlers need.
            ConsentRequestParams requestParams = new ConsentRequestParams();
            zza umpHost = zza.zza(activity);

            ConsentInformation consentInformation = umpHost.zzb();
            // The result arrives asynchronously; any exception thrown while setting up the request
            // is only printed and leaves init undone with initScheduled still true.
            consentInformation.requestConsentInfoUpdate(activity, requestParams, new ConsentSuccessListener(0, consentInformation, activity), new ConsentFailureListener(activity, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the app-open ad once per app launch if one is loaded.
     */
    public static void showAppOpenIfReady(Activity activity) {
        // Checks run cheapest first; a missing ad, a finishing activity or a TV device leaves the
        // once-per-launch flag untouched so a later call can still show.
        if (appOpenShownThisLaunch || appOpen == null
                || activity == null || activity.isFinishing()
                || adsBlocked(activity.getApplicationContext())) return;
        try {
            // The flag is set before show, so even a show that fails or throws uses up this
            // launch's single app-open.
            appOpenShownThisLaunch = true;
            AppOpenAd ad = appOpen;
            appOpen = null; // consumed either way
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // After dismissal the next app-open is requested with the showing activity as
                    // the load context.
                    requestAppOpen(activity); // prepare the next show
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                    requestAppOpen(activity);
                }
            });
            ad.show(activity);
            ApplicationUtil.logAlways("AdsManager: app-open shown");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show a loaded interstitial, at most once per app launch.
     * @return true if shown (proceed runs after dismissal), false if not shown (caller proceeds).
     */
    public static boolean showInterstitialOnce(Activity activity, Runnable proceed) {
        // Returning false lets the caller continue immediately; once an interstitial has been
        // shown this launch, every later call lands here.
        if (interstitialShownThisLaunch || interstitial == null) return false;
        if (adsBlocked(activity.getApplicationContext())) return false;
        try {
            // Set before show, so a failed show still counts as this launch's one interstitial.
            interstitialShownThisLaunch = true;
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Only a dismissal requests a new interstitial; both paths run proceed so the
                    // caller's flow continues either way.
                    requestInterstitial(activity); // reload for the next boundary
                    if (proceed != null) proceed.run();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                    if (proceed != null) proceed.run();
                }
            });
            interstitial.show(activity);
            ApplicationUtil.logAlways("AdsManager: interstitial shown");
            // true means the caller must wait for proceed rather than continue itself.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // false after an exception lets the caller proceed, though the once-per-launch flag
            // has already been set.
            return false;
        }
    }

    private static void startSdk(Context context) {
        // Several consent outcomes can reach this method, so the guard keeps MobileAds from being
        // initialized twice once init has completed.
        if (initialized) return;
        try {
            MobileAds.initialize(context, (InitializationStatus initializationStatus) -> {
                // initialized becomes true only in the completion callback, so calls arriving
                // before it can start another MobileAds.initialize.
                initialized = true;
                ApplicationUtil.logAlways("AdsManager: MobileAds initialized, preloading inter/rewarded/appopen");
                // The context passed to startSdk, the activity from the consent handlers, is the
                // one used for these preload requests.
                preload(context);
                // Flush a banner request that arrived before init completed.
                try {
                    Activity pending = pendingBannerActivity != null ? pendingBannerActivity.get() : null;
                    if (pending != null && !pending.isFinishing() && pendingBannerContainerId != 0) {
                        ViewGroup target = pending.findViewById(pendingBannerContainerId);
                        // The pending fields are cleared before the call; with initialized now
                        // true, loadBanner loads directly instead of stashing again.
                        pendingBannerActivity = null;
                        pendingBannerContainerId = 0;
                        loadBanner(pending, target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
