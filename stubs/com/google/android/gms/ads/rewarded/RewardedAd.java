// Stand-in for play-services-ads RewardedAd: a load succeeds when it has a unit id.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        if (adUnitId == null || adUnitId.isEmpty()) loadCallback.onAdFailedToLoad(LoadAdError.noUnitId());
        else loadCallback.onAdLoaded(new RewardedAd());
    }
}
