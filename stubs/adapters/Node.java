// Stands in for the library's abstract node type that DelegatingNode wraps.
package adapters;

public abstract class Node {
}
