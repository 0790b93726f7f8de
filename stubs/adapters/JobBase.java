// Stands in for kotlinx.coroutines.Job.
package adapters;

public interface JobBase {
}
