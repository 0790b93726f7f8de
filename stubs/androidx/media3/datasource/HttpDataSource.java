// Stand-in for androidx.media3.datasource.HttpDataSource (media3 is refused by the registry).
package androidx.media3.datasource;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {}
}
