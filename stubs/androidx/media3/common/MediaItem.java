// Stand-in for androidx.media3.common.MediaItem (media3 is refused by the registry): uri, MIME type and metadata.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public final LocalConfiguration localConfiguration;
    public final MediaMetadata mediaMetadata;

    private MediaItem(LocalConfiguration localConfiguration, MediaMetadata mediaMetadata) {
        this.localConfiguration = localConfiguration;
        this.mediaMetadata = mediaMetadata;
    }

    public static final class LocalConfiguration {
        public final Uri uri;
        public final String mimeType;
        LocalConfiguration(Uri uri, String mimeType) { this.uri = uri; this.mimeType = mimeType; }
    }

    public static final class Builder {
        private Uri uri;
        private String mimeType;
        private MediaMetadata metadata = MediaMetadata.EMPTY;
        public Builder setUri(Uri uri) { this.uri = uri; return this; }
        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
        public Builder setMediaMetadata(MediaMetadata metadata) { this.metadata = metadata; return this; }
        public MediaItem build() {
            return new MediaItem(uri == null ? null : new LocalConfiguration(uri, mimeType), metadata);
        }
    }
}
