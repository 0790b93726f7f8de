// Stand-in for the UMP consent SDK's ConsentInformation: the update succeeds and consent allows ads.
package adapters;

import android.app.Activity;

public class ConsentInformation {

    public interface OnUpdateSuccess { void onConsentInfoUpdateSuccess(); }

    public interface OnUpdateFailure { void onConsentInfoUpdateFailure(ConsentFormError error); }

    public interface OnFormDismissed { void proceed(ConsentFormError error); }

    public boolean canRequestAds() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
                                         OnUpdateSuccess success, OnUpdateFailure failure) {
        success.onConsentInfoUpdateSuccess();
    }
}
