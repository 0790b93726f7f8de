// Stand-in for androidx.media3.exoplayer.DefaultRenderersFactory (media3 is refused by the registry).
package androidx.media3.exoplayer;

import android.content.Context;

public final class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    public DefaultRenderersFactory(Context context) {}

    public DefaultRenderersFactory setExtensionRendererMode(int mode) { return this; }
}
