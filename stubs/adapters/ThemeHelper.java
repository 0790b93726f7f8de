// Stand-in for the media router's theme helper (androidx.mediarouter is refused by the registry): row icon
// size and progress bar tint.
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.widget.ProgressBar;

public final class ThemeHelper {
    private ThemeHelper() {}

    public static float getIconSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    public static void tintProgressBar(Context context, ProgressBar progressBar) {
        if (progressBar == null) return;
        TypedValue v = new TypedValue();
        int color = context.getTheme().resolveAttribute(android.R.attr.colorAccent, v, true) ? v.data : 0xFFFFFFFF;
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
