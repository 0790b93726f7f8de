// Stands in for a Kotlin suspend lambda with a receiver (Function2).
package adapters;

public interface SuspendBlock {
    Object invoke(Object receiver, ContinuationBase completion);
}
