// Stand-in for the media router's route selector (androidx.mediarouter is refused by the registry): the
// control categories a route must offer.
package adapters;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class RouteSelector {
    private final List<String> controlCategories;

    public RouteSelector(Bundle bundle, List<String> controlCategories) {
        this.controlCategories = new ArrayList<>(controlCategories);
    }

    public List<String> getControlCategories() { return controlCategories; }
}
