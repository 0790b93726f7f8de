// Stand-in for androidx.mediarouter.app.MediaRouteButton (androidx.mediarouter is refused by the registry):
// a plain view; with no cast device found there is no route to offer.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import adapters.RouteSelector;

public class MediaRouteButton extends View {
    public MediaRouteButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRouteSelector(RouteSelector selector) { }
}
