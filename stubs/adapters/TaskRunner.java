// Stands in for WorkManager's TaskExecutor; the stand-in trackers need none of its executors.
package adapters;

public interface TaskRunner {
}
