// Stand-in for androidx.media3.datasource.DataSource (media3 is refused by the registry): only its factory
// type; the stand-in reads no data.
package androidx.media3.datasource;

public interface DataSource {
    interface Factory {}
}
