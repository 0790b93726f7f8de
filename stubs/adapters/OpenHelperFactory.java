// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.Factory.
package adapters;

public interface OpenHelperFactory {
    OpenHelper create(HelperConfig config);
}
