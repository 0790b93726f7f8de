// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.Callback.
package adapters;

import android.database.sqlite.SQLiteDatabase;

/**
 * Lacks the library's onOpen and onDowngrade.
 */
public abstract class OpenCallback {
    public final int version;

    protected OpenCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
