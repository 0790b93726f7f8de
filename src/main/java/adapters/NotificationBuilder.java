package adapters;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

/**
 * A notification action: an icon, a title, an intent, extras and remote inputs.
 */
public final class NotificationBuilder {

    public IconCompat icon;
    public boolean visible = true;
    public final boolean allowGeneratedReplies;
    public int iconResId;

    public final CharSequence title;

    public final PendingIntent pendingIntent;

    public final RemoteInput[] remoteInputs;

    public final Bundle extras;

    public final IconCompat getIcon() {
        // When no icon is held, a non-zero iconResId is used as a resource id to build one on first
        // call.
        if (this.icon == null && this.iconResId != 0) {
            this.icon = IconCompat.createWithResource(null, "", this.iconResId);
        }
        return this.icon;
    }

    public NotificationBuilder(IconCompat icon, CharSequence title, PendingIntent intent) {
        // Defaults are a new Bundle, no remote inputs, and allowGeneratedReplies and visible both
        // true.
        this(icon, title, intent, new Bundle(), null, null, true, true);
    }
    public NotificationBuilder(int icon, CharSequence title, PendingIntent intent) {
        // A resource id of 0 means no icon.
        this(icon != 0 ? IconCompat.createWithResource(null, "", icon) : null, title, intent);
    }
    public NotificationBuilder(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, RemoteInput[] remoteInputs, RemoteInput[] dataOnlyRemoteInputs, boolean allowGeneratedReplies, boolean visible) {
        this.visible = true;
        this.icon = icon;
        if (icon != null) {
            // getType() falls back to the platform icon's type when unknown. iconResId is set only
            // for resource icons.
            if (icon.getType() == IconCompat.TYPE_RESOURCE) {
                this.iconResId = icon.getResId();
            }
        }
        this.title = NotificationText.limitLength(title);
        this.pendingIntent = intent;
        // A null extras becomes a new Bundle, so the extras field is never null.
        this.extras = extras == null ? new Bundle() : extras;
        this.remoteInputs = remoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.visible = visible;
    }
}
