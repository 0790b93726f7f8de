// Stand-in for androidx.media3.cast.CastPlayer (media3 is refused by the registry): a BasePlayer that would
// play on the cast receiver of the context it is given; it keeps state and sends nothing.
package androidx.media3.cast;

import androidx.media3.common.BasePlayer;

import com.google.android.gms.cast.framework.CastContext;

public final class CastPlayer extends BasePlayer {
    public CastPlayer(CastContext castContext) { }
}
