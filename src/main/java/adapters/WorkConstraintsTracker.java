package adapters;

import android.content.Context;

import java.util.Collection;

/**
 * Holds a fixed set of constraint controllers and the work items they watch.
 */
public final class WorkConstraintsTracker implements ConstraintListener {

  public static final int DEFAULT;

  static {
    DEFAULT = 0;
    WorkLogger.tagWithPrefix("WorkConstraintsTracker");
  }

  public final ConstraintsCallback mCallback;
  public final BaseConstraintController[] mConstraintControllers;
  public final Object mLock;

  public WorkConstraintsTracker(
      Context context,
      TaskRunner taskExecutor,
      ConstraintsCallback callback) {

    Context appContext = context.getApplicationContext();
    mCallback = callback;
    // Kinds 0, 1 and 4 are charging, battery-not-low and storage-not-low. Kinds 2 and 3 and the
    // last two controllers all share one network tracker.
    mConstraintControllers = new BaseConstraintController[] {
        new ConstraintController(
            TrackerRegistry.getInstance(appContext, taskExecutor).chargingTracker, 0),
        new ConstraintController(
            TrackerRegistry.getInstance(appContext, taskExecutor).batteryLevelTracker, 1),
        new ConstraintController(
            TrackerRegistry.getInstance(appContext, taskExecutor).storageTracker, 4),
        new ConstraintController(
            TrackerRegistry.getInstance(appContext, taskExecutor).networkTracker, 2),
        new ConstraintController(
            TrackerRegistry.getInstance(appContext, taskExecutor).networkTracker, 3),
        new NetworkConstraintController(TrackerRegistry.getInstance(appContext, taskExecutor).networkTracker),
        new NetworkTypeConstraintController(TrackerRegistry.getInstance(appContext, taskExecutor).networkTracker)
    };
    mLock = new Object();
  }

  /**
   * Checks the given work item id against every controller.
   *
   * @param workSpecId The work item id.
   * @return {@code false} if a controller with a current value is constrained and watches the
   *         given id, {@code true} otherwise.
   */
  public final boolean areAllConstraintsMet(String workSpecId) {
    // A controller with no current value yet is skipped, so unknown state never blocks an id.
    synchronized (mLock) {
      for (BaseConstraintController controller : mConstraintControllers) {
        Object currentValue = controller.currentValue;
        if (currentValue != null && controller.isConstrained(currentValue) &&
            controller.matchingIds.contains(workSpecId)) {
          WorkLogger.get().debug();
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Detaches every controller, hands it the new collection of work items and attaches it
   * again with this tracker as its listener.
   *
   * @param workSpecs The work items to check.
   */
  public final void replaceCollection(Collection workSpecs) {
    synchronized (mLock) {
      // Each controller is detached before its collection is replaced and reattached afterwards.
      // The callback checks skip updateCallback when the callback already holds the wanted value.
      for (BaseConstraintController controller : mConstraintControllers) {
        if (controller.callback != null) {
          controller.callback = null;
          controller.updateCallback(null, controller.currentValue);
        }
      }
      for (BaseConstraintController controller : mConstraintControllers) {
        controller.replace(workSpecs);
      }
      for (BaseConstraintController controller : mConstraintControllers) {
        if (controller.callback != this) {
          controller.callback = this;
          controller.updateCallback(this, controller.currentValue);
        }
      }
    }
  }

  /**
   * Resets this class to it's internal clean state.
   */
  public final void reset() {
    synchronized (mLock) {
      // Only controllers that watched some ids are cleared and removed from their tracker. Empty
      // ones are left as they are.
      for (BaseConstraintController controller : mConstraintControllers) {
        if (!controller.matchingIds.isEmpty()) {
          controller.matchingIds.clear();
          controller.tracker.removeListener(controller);
        }
      }
    }
  }
}
