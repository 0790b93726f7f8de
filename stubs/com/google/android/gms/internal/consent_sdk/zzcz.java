// Stand-in for the UMP consent SDK's internal thread check (consent_sdk.zzcz).
package com.google.android.gms.internal.consent_sdk;

public class zzcz {
    public static void zza() {}
}
