// Stands in for Glide's DefaultRewinder: data that needs no rewinding.
package adapters;

public final class ObjectRewinder implements Rewinder {
    private final Object data;

    public ObjectRewinder(Object data) {
        this.data = data;
    }

    @Override
    public Object rewindAndGet() {
        return data;
    }
}
