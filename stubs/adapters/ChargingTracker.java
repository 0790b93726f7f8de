// Stands in for WorkManager's BatteryChargingTracker: charging or full per the sticky battery
// broadcast, null while there is none.
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class ChargingTracker extends StateTracker {
    public ChargingTracker(Context context) {
        super(context);
    }

    @Override
    protected Object initialState() {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) return null;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
