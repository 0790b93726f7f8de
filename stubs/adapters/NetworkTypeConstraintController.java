// Stands in for WorkManager's NetworkMeteredController (network type 5).
package adapters;

public final class NetworkTypeConstraintController extends BaseConstraintController {
    public NetworkTypeConstraintController(NetworkTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean hasConstraint(WorkItem workSpec) {
        return workSpec.constraints.requiredNetworkType == 5;
    }

    @Override
    public boolean isConstrained(Object value) {
        NetworkState state = (NetworkState) value;
        // Metered is checked below API 26 too, unlike WorkManager.
        return !state.connected || !state.metered;
    }
}
