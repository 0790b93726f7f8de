// Stands in for androidx.core.app.RemoteInput.
package adapters;

public final class InputSpec {
}
