// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.
package adapters;

public interface OpenHelper {
}
