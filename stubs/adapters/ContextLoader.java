// Stands in for Glide's context-bound media store loaders; kind selects which one.
package adapters;

import android.content.Context;

public final class ContextLoader implements Loader {
    public ContextLoader(Context context, int kind) {
    }
}
