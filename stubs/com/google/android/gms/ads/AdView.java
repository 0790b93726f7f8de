// Stand-in for play-services-ads AdView: a load succeeds when a unit id is set; it draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId = "";
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId == null ? "" : adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        if (adListener == null) return;
        // A missing unit id or size fails through the listener; the SDK throws
        // IllegalStateException.
        if (adUnitId.isEmpty() || adSize == null) adListener.onAdFailedToLoad(LoadAdError.noUnitId());
        else adListener.onAdLoaded();
    }
}
