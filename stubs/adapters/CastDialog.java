// Stand-in for the media router's cast dialog (androidx.mediarouter is refused by the registry): the context
// its rows are themed from.
package adapters;

import android.content.Context;

public class CastDialog {
    public final Context context;

    public CastDialog(Context context) { this.context = context; }
}
