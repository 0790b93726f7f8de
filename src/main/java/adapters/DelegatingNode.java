/*
 * A node that holds the node it delegates to.
 */
package adapters;

public abstract class DelegatingNode extends Node {
  public final Node delegate;

  public DelegatingNode(Node delegate) {
    this.delegate = delegate;
  }
}
