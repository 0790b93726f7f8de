// Stand-in for androidx.media3.exoplayer.upstream.DefaultBandwidthMeter (media3 is refused by the registry).
package androidx.media3.exoplayer.upstream;

import android.content.Context;

import androidx.media3.datasource.TransferListener;

/**
 * Measures nothing; media3's meter estimates bandwidth from transfers.
 */
public final class DefaultBandwidthMeter implements TransferListener {
    private DefaultBandwidthMeter() {}

    public static final class Builder {
        public Builder(Context context) {}
        public DefaultBandwidthMeter build() { return new DefaultBandwidthMeter(); }
    }
}
