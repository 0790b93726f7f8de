// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.
package adapters;

import android.database.sqlite.SQLiteDatabase;

public interface OpenHelper {
    SQLiteDatabase getWritableDatabase();

    String getDatabaseName();
}
