// Stand-in for androidx.media3.ui.AspectRatioFrameLayout (media3 is refused by the registry): the resize modes.
package androidx.media3.ui;

public final class AspectRatioFrameLayout {
    private AspectRatioFrameLayout() {}
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_ZOOM = 4;
}
