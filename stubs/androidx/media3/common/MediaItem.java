// Stand-in for androidx.media3.common.MediaItem (media3 is refused by the registry): the uri.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    private MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    public static final class LocalConfiguration {
        public final Uri uri;
        LocalConfiguration(Uri uri) { this.uri = uri; }
    }

    public static final class Builder {
        private Uri uri;
        public Builder setUri(Uri uri) { this.uri = uri; return this; }
        /**
         * The MIME type is ignored here; media3 keeps it in the local configuration.
         */
        public Builder setMimeType(String mimeType) { return this; }
        public Builder setMediaMetadata(MediaMetadata metadata) { return this; }
        public MediaItem build() {
            return new MediaItem(uri == null ? null : new LocalConfiguration(uri));
        }
    }
}
