/*
 * Robolectric tests of advertising on the start screen. startScreen puts an ad-provider JSON list
 * into Callback.adProvidersJson, builds SelectPlayerActivity and runs the main looper 15 s ahead.
 * Each test then checks the banner container, counts log messages through logged, and clicks the
 * login row through loginOpens. newLaunch and tearDown reset the static state the tests share:
 * AdsManager's mutable statics, DeviceUtil's cache, the shadow log and the provider JSON. The last
 * test calls AdManagerInter directly with custom-ad settings placed on Callback.
 */
package lantevik.streambox.Util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import lantevik.streambox.R;
import lantevik.streambox.activity.InterstitialActivity;
import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.SignInActivity;
import lantevik.streambox.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Ads and consent through the stand-ins on the start screen, and the custom interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One provider entry for the "admob" network, carrying banner, interstitial, rewarded and
     * app-open unit ids.
     */
    private static final String ADMOB = "[{\"network\":\"admob\",\"banner_id\":\"ca-app-pub-1/1\","
            + "\"interstitial_id\":\"ca-app-pub-1/2\",\"rewarded_id\":\"ca-app-pub-1/3\",\"appopen_id\":\"ca-app-pub-1/4\"}]";

    /** A new launch: AdsManager's per-process state back to its initial values. */
    @Before
    public void newLaunch() throws Exception {
        for (Field f : AdsManager.class.getDeclaredFields()) {
            // Final fields cannot be reset this way and instance fields belong to no launch, so
            // only non-final statics are touched.
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            // Booleans become false, ints 0, Strings the empty string, and every other type null.
            f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : f.getType() == String.class ? "" : null);
        }
        // Clears DeviceUtil's cached state so that a device feature set by one test is read
        // afresh.
        DeviceUtil.clearCacheForTest();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Callback.adProvidersJson is static, so it is emptied to keep one test's providers out of
        // the next.
        Callback.adProvidersJson = "";
        DeviceUtil.clearCacheForTest();
    }

    private static SelectPlayerActivity startScreen(String adProviders) {
        // Set before the activity is built because the provider list is read while the activity
        // sets up.
        Callback.adProvidersJson = adProviders;
        SelectPlayerActivity a = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        // Runs main-looper tasks posted with delays of up to 15 s, so delayed work such as the
        // app-open display has happened before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return a;
    }

    private static long logged(String text) {
        // Counts log entries whose message contains the text; entries with no message are skipped.
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }

    private static String loginOpens(Activity a) {
        a.findViewById(R.id.rl_login_xtream).performClick();
        // getNextStartedActivity removes the intent it returns, so two calls in a row report two
        // separate starts.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startScreenShowsBannerAppOpenAndOneInterstitialPerLaunch() {
        SelectPlayerActivity a = startScreen(ADMOB);
        ViewGroup banner = a.findViewById(R.id.ad_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(1, logged("app-open shown"));

        assertEquals(SignInActivity.class.getName(), loginOpens(a));
        // A second login still opens SignInActivity, but the interstitial log appears only once
        // for the launch.
        assertEquals(SignInActivity.class.getName(), loginOpens(a));
        assertEquals(1, logged("interstitial shown"));
    }

    @Test
    public void withoutAdmobEntryNothingLoadsAndLoginGoesOn() {
        SelectPlayerActivity a = startScreen("[{\"network\":\"unity\",\"banner_id\":\"u/1\"}]");
        // MobileAds still initializes, yet with no "admob" entry no unit loads and the banner
        // container stays empty.
        assertEquals(1, logged("MobileAds initialized"));
        assertEquals(0, logged(" loaded"));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.ad_banner_container)).getChildCount());
        assertEquals(SignInActivity.class.getName(), loginOpens(a));
        assertEquals(0, logged("shown"));
    }

    @Test
    public void tvDeviceRunsNoAds() {
        // Declaring the leanback feature makes the device a TV: the banner container is GONE and
        // MobileAds is not even initialized, yet login still proceeds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        SelectPlayerActivity a = startScreen(ADMOB);
        assertEquals(View.GONE, a.findViewById(R.id.ad_banner_container).getVisibility());
        assertEquals(0, logged("MobileAds initialized"));
        assertEquals(SignInActivity.class.getName(), loginOpens(a));
        assertEquals(0, logged("shown"));
    }

    @Test
    public void customInterstitialOpensOnEveryThirdCall() {
        Activity a = Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
        Callback.interstitial_ads_image = "http://127.0.0.1/ad.png";
        Callback.interstitial_ads_redirect_url = "http://127.0.0.1/offer";
        Callback.isCustomAds = true;
        // With customAdShow at 3 and the counter at 0, each AdManagerInter construction counts one
        // call and the interstitial opens on calls 3 and 6.
        Callback.customAdShow = 3;
        Callback.customAdCount = 0;
        try {
            for (int call = 1; call <= 6; call++) {
                new AdManagerInter(a);
                // Null when this call started no activity.
                android.content.Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals("call " + call, call % 3 == 0, next != null
                        && next.getComponent().getClassName().equals(InterstitialActivity.class.getName()));
            }
        } finally {
            Callback.interstitial_ads_image = "";
            Callback.interstitial_ads_redirect_url = "";
            Callback.isCustomAds = false;
        }
    }
}
