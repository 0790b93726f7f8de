// Stands in for Glide's DataRewinder.Factory.
package adapters;

public interface RewinderFactory {
    Class getDataClass();

    Rewinder build(Object data);
}
