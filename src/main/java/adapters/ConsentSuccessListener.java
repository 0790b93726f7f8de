/*
 * Receives a successful consent-information update. Only when built with type 0 does it pass the
 * stored ConsentInformation and activity to AdsManager.onUmpConsentReady; with any other type the
 * callback does nothing.
 */
package adapters;

import android.app.Activity;

import lantevik.streambox.Util.AdsManager;

/**
 * Type 0 hands a successful consent-info update to AdsManager.onUmpConsentReady.
 */
public final class ConsentSuccessListener implements ConsentInformation.OnUpdateSuccess {
    public final int type;
    public final ConsentInformation consentInformation;
    public final Activity activity;

    public ConsentSuccessListener(int type, ConsentInformation consentInformation, Activity activity) {
        this.type = type;
        this.consentInformation = consentInformation;
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (type == 0) AdsManager.onUmpConsentReady(consentInformation, activity);
    }
}
