// Stands in for WorkManager's WorkSpec: an id and the constraints it requires.
package adapters;

public final class WorkItem {
    public final String id;
    public final Constraints constraints;

    public WorkItem(String id, Constraints constraints) {
        this.id = id;
        this.constraints = constraints;
    }

    /** Stands in for androidx.work.Constraints. Network types: 2 connected, 3 unmetered,
     * 4 not roaming, 5 metered, 6 temporarily unmetered. */
    public static final class Constraints {
        public boolean requiresCharging;
        public boolean requiresBatteryNotLow;
        public boolean requiresStorageNotLow;
        public int requiredNetworkType;
    }
}
