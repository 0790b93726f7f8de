// Stand-in for play-services-ads LoadAdError.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** What every stand-in load reports when it has no ad unit id. */
    public static LoadAdError noUnitId() {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Missing ad unit id");
    }
}
