// Stands in for Glide's ModelLoaderFactory.
package adapters;

public interface LoaderFactory {
    Loader build(LoaderRegistry registry);
}
