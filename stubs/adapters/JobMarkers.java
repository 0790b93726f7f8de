// Stands in for kotlinx.coroutines' JobSupport state markers.
package adapters;

public enum JobMarkers { COMPLETING_WAITING_CHILDREN }
