// Stands in for Play Core's internal AIDL Binder base (playcore_hsdp.zzb).
package com.google.android.gms.internal.playcore_hsdp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class zzb extends Binder implements IInterface {
    protected zzb(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
