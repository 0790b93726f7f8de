// Stands in for RxJava's CompletableObserver.
package adapters;

public interface CompletableSink {
    void onSubscribe(Disposal d);

    void onComplete();

    void onError(Throwable e);
}
