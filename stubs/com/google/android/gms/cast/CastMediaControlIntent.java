// Stand-in for com.google.android.gms.cast.CastMediaControlIntent (play-services-cast is refused by the registry).
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    private CastMediaControlIntent() {}

    public static String categoryForCast(String applicationId) {
        if (applicationId == null) throw new IllegalArgumentException("applicationId cannot be null");
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
