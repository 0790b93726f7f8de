package adapters;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.os.Build;

/** Picture-in-picture calls of API 26 and later, reached only after PipHelper's checks. */
public final class PipCompat {
    private PipCompat() {}

    /** Refuses below API 26, where the params and the call below do not exist. */
    public static void initialize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            throw new UnsupportedOperationException("Picture-in-picture needs API 26");
    }

    public static PictureInPictureParams.Builder newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static boolean enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        return activity.enterPictureInPictureMode(params);
    }
}
