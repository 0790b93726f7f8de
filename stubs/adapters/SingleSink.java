// Stands in for RxJava's SingleObserver.
package adapters;

public interface SingleSink {
    void onSubscribe(Disposal d);

    void onSuccess(Object value);

    void onError(Throwable e);
}
