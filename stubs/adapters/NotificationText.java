// Stands in for NotificationCompat.Builder.limitCharSequenceLength: at most 5120 characters.
package adapters;

public final class NotificationText {
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }
}
