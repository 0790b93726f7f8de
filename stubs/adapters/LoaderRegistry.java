// Stands in for Glide's MultiModelLoaderFactory.
package adapters;

public final class LoaderRegistry {
}
