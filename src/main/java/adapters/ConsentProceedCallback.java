package adapters;

import android.app.Activity;

import lantevik.streambox.Util.AdsManager;

/**
 * Ends the consent form step: hands its outcome (null when there was no error) to
 * AdsManager.onUmpFormDismissed.
 */
public final class ConsentProceedCallback implements ConsentInformation.OnFormDismissed {
    public final ConsentInformation consentInformation;
    public final Activity activity;

    public ConsentProceedCallback(ConsentInformation consentInformation, Activity activity) {
        this.consentInformation = consentInformation;
        this.activity = activity;
    }

    @Override
    public void proceed(ConsentFormError error) {
        AdsManager.onUmpFormDismissed(consentInformation, activity, error);
    }
}
