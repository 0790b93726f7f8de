// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (play-services-cast-framework is
// refused by the registry). The real one hands the button the framework's route selector; the stand-in
// framework has none, so the caller's own selector stays.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {}

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        CastContext.getSharedInstance(context);
    }
}
