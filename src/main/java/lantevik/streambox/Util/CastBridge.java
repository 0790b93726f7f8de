package lantevik.streambox.Util;

import adapters.MediaRouteInfo;
import adapters.MediaRouter;
import adapters.RouteCallback;
import adapters.RouteSelector;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Binds a MediaRouteButton to cast route discovery and shows it only while a
 * matching route is available.
 */
public final class CastBridge {
    /**
     * All state is static. Binding a new button replaces the tracked button and selector, while
     * the callback object is created once and reused.
     */
    private static RouteCallback routeCallback;
    private static RouteSelector selector;
    private static WeakReference<MediaRouteButton> buttonRef = new WeakReference<>(null);
    private static WeakReference<Context> ctxRef = new WeakReference<>(null);
    private CastBridge() {}
    @Nullable
    public static CastContext context(Context c) {
        try {
            // Any Throwable from the shared-instance lookup yields null, and bindButton then hides
            // the button.
            return CastContext.getSharedInstance(c.getApplicationContext());
        } catch (Throwable ignored) { return null; }
    }
    /**
     * Re-runs the visibility check against the current routes.
     */
    public static void refreshVisibility() { updateVisibility(); }
    public static void bindButton(Context c, @Nullable View button) {
        if (!(button instanceof MediaRouteButton)) return;
        MediaRouteButton b = (MediaRouteButton) button;
        CastContext ctx = context(c);
        if (ctx == null) { button.setVisibility(View.GONE); return; }
        buttonRef = new WeakReference<>(b);
        ctxRef = new WeakReference<>(c.getApplicationContext());
        CastButtonFactory.setUpMediaRouteButton(c.getApplicationContext(), b);
        // Route selector for the cast receiver's control category.
        String category = CastMediaControlIntent.categoryForCast("CC1AD845");
        if (category == null) {
            throw new IllegalArgumentException("category must not be null");
        }
        // The list is new, so it always holds exactly the one category.
        ArrayList<String> categories = new ArrayList<>();
        if (!categories.contains(category)) categories.add(category);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("controlCategories", categories);
        selector = new RouteSelector(bundle, categories);
        b.setRouteSelector(selector);
        if (routeCallback == null) {
            routeCallback = new RouteCallback() {
                @Override public void onRouteAdded(MediaRouter r, MediaRouteInfo info) { updateVisibility(); }
                @Override public void onRouteChanged(MediaRouter r, MediaRouteInfo info) { updateVisibility(); }
                @Override public void onRouteRemoved(MediaRouter r, MediaRouteInfo info) { updateVisibility(); }
            };
        }
        // Registered on every bind with the same callback object, using the application context;
        // unbindButton removes it when the screen closes.
        MediaRouter.getInstance(c.getApplicationContext())
                .addCallback(selector, routeCallback, 1);
        updateVisibility();
    }
    /**
     * Called when the screen holding the button closes: removes the route callback, and with it
     * the active scan, unless another screen's button has been bound since.
     */
    public static void unbindButton(Context c, @Nullable View button) {
        if (routeCallback == null || button == null || buttonRef.get() != button) return;
        MediaRouter.getInstance(c.getApplicationContext()).removeCallback(routeCallback);
        buttonRef = new WeakReference<>(null);
    }
    private static void updateVisibility() {
        MediaRouteButton b = buttonRef.get();
        Context c = ctxRef.get();
        if (b == null || c == null || selector == null) return;
        int n = 0;
        for (MediaRouteInfo r : MediaRouter.getInstance(c).getRoutes()) {
            if (r.matchesSelector(selector)) n++;
        }
        // The button is visible only while at least one known route matches the current selector.
        b.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
    }
}
