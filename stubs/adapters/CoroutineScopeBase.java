// Stands in for kotlinx.coroutines.CoroutineScope.
package adapters;

public interface CoroutineScopeBase {
    CoroutineContextBase getCoroutineContext();
}
