// Stand-in for the UMP consent SDK's internal form loader (consent_sdk.zzbq): the form loads,
// shows and is dismissed at once.
package com.google.android.gms.internal.consent_sdk;

public class zzbq {
    public void zzb(zzbo onLoaded, zzbp onFailed, boolean showIfRequired) {
        onLoaded.zza();
    }
}
