// Stands in for WorkManager's BatteryNotLowTracker: true unless the sticky battery broadcast says
// 15% or less; null while there is none.
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryLevelTracker extends StateTracker {
    public BatteryLevelTracker(Context context) {
        super(context);
    }

    @Override
    protected Object initialState() {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) return null;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN || level > 0.15f;
    }
}
