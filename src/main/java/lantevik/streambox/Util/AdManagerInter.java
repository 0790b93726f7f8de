/*
 * Runs its whole ad decision in the constructor: TV devices get nothing, a custom ad with both
 * image and redirect URL set opens InterstitialActivity on a counted cadence, and otherwise
 * LoadInterstitial runs when ad loading is on.
 */
package lantevik.streambox.Util;

import android.content.Context;
import android.content.Intent;

import lantevik.streambox.activity.InterstitialActivity;
import lantevik.streambox.asyncTask.LoadInterstitial;
import lantevik.streambox.callback.Callback;

public class AdManagerInter {

    public AdManagerInter(Context context) {

        if (DeviceUtil.isTvDevice(context)) return;

        if (!Callback.interstitial_ads_image.isEmpty() && !Callback.interstitial_ads_redirect_url.isEmpty()) {
            Callback.customAdCount++;
            if (Boolean.TRUE.equals(Callback.isCustomAds)) {
                // With customAdShow 3, the count reaches 3, 6, 9 on those calls and only then is
                // the activity started.
                if (Callback.customAdCount % Callback.customAdShow == 0) {
                    context.startActivity(new Intent(context, InterstitialActivity.class));
                }
            }
        } else {
            if (Boolean.TRUE.equals(Callback.is_load_ads)) {
                new LoadInterstitial(context).execute();
            }
        }
    }
}
