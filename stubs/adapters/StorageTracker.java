// Stands in for WorkManager's StorageNotLowTracker: false only after a sticky storage-low broadcast.
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Unlike WorkManager's tracker, no receiver follows later storage broadcasts here.
 */
public final class StorageTracker extends StateTracker {
    public StorageTracker(Context context) {
        super(context);
    }

    @Override
    protected Object initialState() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        Intent intent = context.registerReceiver(null, filter);
        return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
    }
}
