// Stand-in for the media router's route info (androidx.mediarouter is refused by the registry): a route and
// the control categories it offers.
package adapters;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteInfo {
    public final String name;
    private final List<String> controlCategories;

    public MediaRouteInfo(String name, List<String> controlCategories) {
        this.name = name;
        this.controlCategories = new ArrayList<>(controlCategories);
    }

    public boolean matchesSelector(RouteSelector selector) {
        for (String c : selector.getControlCategories()) if (controlCategories.contains(c)) return true;
        return false;
    }
}
