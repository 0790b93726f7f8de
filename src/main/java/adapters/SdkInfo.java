package adapters;

import android.os.Build;

/** The platform API level the app runs on. */
public final class SdkInfo {
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    private SdkInfo() {}
}
