// Stands in for kotlinx.coroutines.Job.Key.
package adapters;

public enum JobKey { KEY }
