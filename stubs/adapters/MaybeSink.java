// Stands in for RxJava's MaybeObserver.
package adapters;

public interface MaybeSink {
    void onSubscribe(Disposal d);

    void onSuccess(Object value);

    void onError(Throwable e);

    void onComplete();
}
