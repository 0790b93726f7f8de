// Stand-in for the UMP consent SDK's internal form-loaded listener (consent_sdk.zzbo): showing the
// form ends with its dismissal and no error.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import adapters.ConsentInformation;

public class zzbo {
    private final ConsentInformation.OnFormDismissed dismissed;

    public zzbo(Activity activity, ConsentInformation.OnFormDismissed dismissed) {
        this.dismissed = dismissed;
    }

    void zza() { dismissed.proceed(null); }
}
