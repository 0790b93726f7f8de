/*
 * Checks one kind of work constraint, selected by a kind code. hasConstraint says whether a work
 * item asks for it. isConstrained takes the tracker's current value and says whether that value
 * blocks the work.
 */
package adapters;

import android.os.Build;

/**
 * A constraint controller whose kind selects the charging, battery, network or storage check.
 */
public final class ConstraintController extends BaseConstraintController {

  /**
   * 0 charging, 1 battery not low, 2 and 3 network, any other value storage not low.
   */
  public final int kind;

  public ConstraintController(StateTracker tracker, int kind) {
    super(tracker);
    this.kind = kind;
  }

  @Override
  public final boolean hasConstraint(WorkItem workSpec) {
    switch (kind) {
      case 0:
        return workSpec.constraints.requiresCharging;
      case 1:
        return workSpec.constraints.requiresBatteryNotLow;
      case 2:
        return workSpec.constraints.requiredNetworkType == 2;
      case 3:
        {
          int networkType = workSpec.constraints.requiredNetworkType;
          // On API level R and later, network type 6 also counts for this kind.
          return networkType == 3 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == 6;
        }
      default:
        return workSpec.constraints.requiresStorageNotLow;
    }
  }

  @Override
  public final boolean isConstrained(Object value) {
    boolean booleanValue;
    switch (kind) {
      case 0:
        booleanValue = (Boolean) value;
        break;
      case 1:
        booleanValue = (Boolean) value;
        break;
      case 2:
        {
          NetworkState state = (NetworkState) value;
          boolean constrained = true;
          // From API level O the network must be both connected and validated; before that, being
          // connected is enough.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (state.connected && state.validated) {
              constrained = false;
            }
          } else {
            constrained = !state.connected;
          }
          return constrained;
        }
      case 3:
        {
          NetworkState state = (NetworkState) value;
          // Blocked when disconnected, or when connected on a metered network.
          return !state.connected || state.metered;
        }
      default:
        booleanValue = (Boolean) value;
        break;
    }
    // The Boolean kinds are blocked when the tracked condition is false.
    return !booleanValue;
  }
}
