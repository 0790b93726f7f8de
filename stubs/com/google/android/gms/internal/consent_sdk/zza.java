// Stand-in for the UMP consent SDK's internal host (consent_sdk.zza): one per application.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import adapters.ConsentInformation;

public class zza {
    private static zza instance;
    private final ConsentInformation consentInformation = new ConsentInformation();
    private final zzbq consentForm = new zzbq();

    public static synchronized zza zza(Context context) {
        if (instance == null) instance = new zza();
        return instance;
    }

    public ConsentInformation zzb() { return consentInformation; }

    public zzbq zzc() { return consentForm; }

    public zza zzd() { return this; }
}
