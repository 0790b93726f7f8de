// Stands in for WorkManager's WorkConstraintsCallback.
package adapters;

public interface ConstraintsCallback {
}
