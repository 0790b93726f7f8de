// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.Configuration.
package adapters;

import android.content.Context;

public final class HelperConfig {
    public final Context context;
    public final String name;
    public final OpenCallback callback;
    public final boolean useNoBackupDirectory;

    public HelperConfig(Context context, String name, OpenCallback callback, boolean useNoBackupDirectory) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
    }
}
