// Stands in for WorkManager's NetworkNotRoamingController (network type 4).
package adapters;

public final class NetworkConstraintController extends BaseConstraintController {
    public NetworkConstraintController(NetworkTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean hasConstraint(WorkItem workSpec) {
        return workSpec.constraints.requiredNetworkType == 4;
    }

    @Override
    public boolean isConstrained(Object value) {
        NetworkState state = (NetworkState) value;
        // Roaming is checked below API 24 too, unlike WorkManager.
        return !state.connected || !state.notRoaming;
    }
}
