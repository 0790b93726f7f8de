// Stand-in for the media router's callback (androidx.mediarouter is refused by the registry).
package adapters;

public abstract class RouteCallback {
    public void onRouteAdded(MediaRouter router, MediaRouteInfo route) {}
    public void onRouteChanged(MediaRouter router, MediaRouteInfo route) {}
    public void onRouteRemoved(MediaRouter router, MediaRouteInfo route) {}
}
