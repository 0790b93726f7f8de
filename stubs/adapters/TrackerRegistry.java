// Stands in for WorkManager's Trackers: one tracker of each kind per process.
package adapters;

import android.content.Context;

public final class TrackerRegistry {
    private static TrackerRegistry instance;

    public final ChargingTracker chargingTracker;
    public final BatteryLevelTracker batteryLevelTracker;
    public final StorageTracker storageTracker;
    public final NetworkTracker networkTracker;

    private TrackerRegistry(Context context) {
        chargingTracker = new ChargingTracker(context);
        batteryLevelTracker = new BatteryLevelTracker(context);
        storageTracker = new StorageTracker(context);
        networkTracker = new NetworkTracker(context);
    }

    /**
     * The task executor is ignored here; WorkManager hands it to each tracker.
     */
    public static synchronized TrackerRegistry getInstance(Context context, TaskRunner taskExecutor) {
        if (instance == null) instance = new TrackerRegistry(context.getApplicationContext());
        return instance;
    }
}
