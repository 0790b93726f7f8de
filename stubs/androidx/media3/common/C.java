// Stand-in for androidx.media3.common.C (media3 is refused by the registry): the constants the app uses.
package androidx.media3.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class C {
    private C() {}
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int CONTENT_TYPE_DASH = 0;
    public static final int CONTENT_TYPE_SS = 1;
    public static final int CONTENT_TYPE_HLS = 2;
    public static final int CONTENT_TYPE_RTSP = 3;
    public static final int CONTENT_TYPE_OTHER = 4;
    public static final int TRACK_TYPE_AUDIO = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {}
}
