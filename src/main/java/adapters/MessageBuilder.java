package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Small text and view builders shared by the helpers and adapters. */
public final class MessageBuilder {
    private MessageBuilder() {}

    /** prefix, code, suffix: format(503, "Provider ", " down") gives "Provider 503 down". */
    public static String format(int code, String prefix, String suffix) {
        return prefix + code + suffix;
    }

    /** Inflates {@code layout} with the context of {@code from} into {@code root}. */
    public static View inflate(View from, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(from.getContext()).inflate(layout, root, attach);
    }
}
