// Stands in for Glide's ModelLoader.
package adapters;

public interface Loader {
}
