// Stands in for kotlinx.coroutines.CoroutineStart.
package adapters;

public enum StartMode { DEFAULT, LAZY, ATOMIC, UNDISPATCHED }
