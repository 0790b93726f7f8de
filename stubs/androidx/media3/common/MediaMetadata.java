// Stand-in for androidx.media3.common.MediaMetadata (media3 is refused by the registry).
package androidx.media3.common;

public final class MediaMetadata {
    private MediaMetadata() { }

    public static final class Builder {
        public Builder setTitle(CharSequence title) { return this; }
        public MediaMetadata build() { return new MediaMetadata(); }
    }
}
