// Stand-in for the UMP consent SDK's internal form-failure listener (consent_sdk.zzbp); the
// stand-in form never fails, so it is never called.
package com.google.android.gms.internal.consent_sdk;

import adapters.ConsentInformation;

public class zzbp {
    public zzbp(ConsentInformation.OnFormDismissed dismissed) {
    }
}
