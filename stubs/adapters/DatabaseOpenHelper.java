// Stands in for androidx.sqlite's FrameworkSQLiteOpenHelper: an SQLiteOpenHelper that hands
// create and upgrade to the callback, its file in the no-backup directory when asked.
package adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DatabaseOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final OpenCallback callback;

    public DatabaseOpenHelper(Context context, String name, OpenCallback callback, boolean useNoBackupDirectory) {
        super(context, useNoBackupDirectory ? new File(context.getNoBackupFilesDir(), name).getPath() : name, null, callback.version);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(db, oldVersion, newVersion);
    }
}
