package lantevik.streambox.asyncTask;

import android.content.Context;

import lantevik.streambox.Util.AdsManager;

/**
 * Loads an AdMob interstitial for the panel's unit id, which AdsManager shows at the next
 * boundary.
 */
public class LoadInterstitial {

    private final Context context;

    public LoadInterstitial(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute() {
        AdsManager.requestInterstitial(context);
    }
}
