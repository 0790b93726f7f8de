package lantevik.streambox.Util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Heuristics for "this is a TV/leanback box".
 *
 * The result is computed once and cached statically.
 */
public final class DeviceUtil {

    private DeviceUtil() {}

    /**
     * Null means "not detected yet". Volatile makes a stored result visible to other threads. Two
     * threads racing on the first call may both run detect(); each stores its own result.
     */
    private static volatile Boolean sTvCache = null;

    /**
     * Pure decision function. Any single TV signal is sufficient to classify
     * as TV.
     */
    public static boolean decideTv(boolean leanbackFeatureManifest,
                                   boolean leanbackFeatureRuntime,
                                   boolean uiModeIsTv,
                                   String buildCharacteristics,
                                   boolean tvBoxPackageHeuristic) {
        // Checks run in order and the first true wins. A null or blank characteristics string only
        // matters when all three flags are false.
        if (leanbackFeatureManifest) return true;
        if (leanbackFeatureRuntime) return true;
        if (uiModeIsTv) return true;
        // Case-insensitive substring match, so "tv" and "TV,nosdcard" both count.
        if (buildCharacteristics != null && buildCharacteristics.toLowerCase(Locale.US).contains("tv")) {
            return true;
        }
        return tvBoxPackageHeuristic;
    }

    /**
     * Returns true when the running device is a TV/STB.
     */
    public static boolean isTvDevice(Context context) {
        // Detected on the first call, then served from the cache.
        Boolean cached = sTvCache;
        if (cached != null) return cached.booleanValue();
        boolean result = detect(context);
        sTvCache = result;
        return result;
    }

    /**
     * Resets the cached TV classification; meant for tests.
     */
    public static void clearCacheForTest() {
        sTvCache = null;
    }

    /**
     * Each probe has its own try, so a probe that throws falls through to the next one instead of
     * ending detection. The first positive signal returns true.
     */
    private static boolean detect(Context context) {
        // 1) UiModeManager — the canonical flag
        try {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        // 2) PackageManager leanback features
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) return true;
            if (pm.hasSystemFeature("android.software.leanback_launcher")) return true;
        } catch (Throwable ignored) {
        }

        // 3) Build fields — Amazon Fire devices use aft* codenames and the
        //    Amazon manufacturer string
        try {
            String product = safe(Build.PRODUCT);
            String device = safe(Build.DEVICE);
            String manufacturer = safe(Build.MANUFACTURER);
            // safe() lowercases, so the prefix and manufacturer checks ignore case. A null field
            // becomes empty and matches nothing.
            if (product.startsWith("aft") || device.startsWith("aft") || manufacturer.equalsIgnoreCase("Amazon")) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        // 4) ro.build.characteristics containing "tv".
        //    Reached reflectively because android.os.SystemProperties is hidden.
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method get = sp.getMethod("get", String.class);
            Object value = get.invoke(null, "ro.build.characteristics");
            if (value instanceof String && safe((String) value).contains("tv")) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        // 5) Final fallback: the application's own TV box check.
        try {
            return ApplicationUtil.isTvBox(context);
        } catch (Throwable ignored) {
        }

        // Reached only when every probe was negative or threw.
        return false;
    }

    private static String safe(String value) {
        // Null becomes "", so callers can use startsWith/contains without null checks.
        return value == null ? "" : value.trim().toLowerCase(Locale.US);
    }
}
