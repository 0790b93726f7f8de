// Stands in for kotlin.coroutines.intrinsics.CoroutineSingletons.
package adapters;

public enum SuspendMarker { COROUTINE_SUSPENDED }
