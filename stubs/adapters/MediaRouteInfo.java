// Stand-in for the media router's route info (androidx.mediarouter is refused by the registry): the control
// categories a route offers.
package adapters;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteInfo {
    private final List<String> controlCategories;

    public MediaRouteInfo(List<String> controlCategories) {
        this.controlCategories = new ArrayList<>(controlCategories);
    }

    public boolean matchesSelector(RouteSelector selector) {
        for (String c : selector.getControlCategories()) if (controlCategories.contains(c)) return true;
        return false;
    }
}
