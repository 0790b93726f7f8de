package lantevik.streambox.Util;


import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Rational;

/**
 * Picture-in-Picture helpers. PIP needs API 26 (O) or newer and the
 * {@code FEATURE_PICTURE_IN_PICTURE} device feature.
 */
public final class PipHelper {

    /** Default 16:9 aspect. */
    private static final Rational PIP_ASPECT = new Rational(16, 9);

    private PipHelper() {}

    /**
     * Enters PIP if supported on this device and the activity is in a state
     * that PIP can be entered from. Returns true if the transition was
     * requested; false if PIP isn't available, the activity is already in
     * PIP, the activity is finishing, or the request threw.
     */
    public static boolean enter(Activity activity) {
        // Order matters: supported() rules out pre-O devices before isInPictureInPictureMode is
        // called.
        if (!supported(activity)) return false;
        if (activity.isFinishing()) return false;
        if (activity.isInPictureInPictureMode()) return false;

        try {
            // The aspect ratio is fixed at 16:9, whatever the video's real shape.
            PictureInPictureParams params = new PictureInPictureParams.Builder()
                    .setAspectRatio(PIP_ASPECT)
                    .build();
            activity.enterPictureInPictureMode(params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building or sending the request returns false instead of
            // propagating.
            return false;
        }
    }

    /**
     * Returns true if PIP is currently active on this activity. Pre-O
     * versions short-circuit to false.
     */
    public static boolean isInPip(Activity activity) {
        if (activity == null) return false;
        // This guard keeps isInPictureInPictureMode from being called below O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        return activity.isInPictureInPictureMode();
    }

    /**
     * Whether PIP is supported in the current OS and device.
     */
    public static boolean supported(Context context) {
        if (context == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }
}
