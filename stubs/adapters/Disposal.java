// Stands in for RxJava's Disposable.
package adapters;

public interface Disposal {
    void dispose();
}
