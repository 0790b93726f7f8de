// Stand-in for the media router (androidx.mediarouter is refused by the registry): no device is discovered
// here, so its route list stays empty and no callback is ever called.
package adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouter {
    private static MediaRouter instance;
    private static final List<MediaRouteInfo> routes = new ArrayList<>();

    private MediaRouter() {}

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) instance = new MediaRouter();
        return instance;
    }

    public List<MediaRouteInfo> getRoutes() { return new ArrayList<>(routes); }

    public void addCallback(RouteSelector selector, RouteCallback callback, int flags) {
    }

    public void removeCallback(RouteCallback callback) {
    }
}
