/*
 * Receives a failed consent-information update. Only when built with type 0 does it pass the
 * activity and error to AdsManager.onUmpUpdateFailed; any other type drops the failure.
 */
package adapters;

import android.app.Activity;

import lantevik.streambox.Util.AdsManager;

/**
 * Type 0 hands a failed consent-info update to AdsManager.onUmpUpdateFailed.
 */
public final class ConsentFailureListener implements ConsentInformation.OnUpdateFailure {
    public final Activity activity;
    public final int type;

    public ConsentFailureListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onConsentInfoUpdateFailure(ConsentFormError error) {
        if (type == 0) AdsManager.onUmpUpdateFailed(activity, error);
    }
}
