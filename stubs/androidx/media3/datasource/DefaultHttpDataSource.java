// Stand-in for androidx.media3.datasource.DefaultHttpDataSource (media3 is refused by the registry): its
// factory takes the settings; the stand-in reads no data.
package androidx.media3.datasource;

public final class DefaultHttpDataSource implements HttpDataSource {
    private DefaultHttpDataSource() {}

    public static final class Factory implements HttpDataSource.Factory {
        public Factory setUserAgent(String userAgent) { return this; }
        public Factory setTransferListener(TransferListener listener) { return this; }
        public Factory setAllowCrossProtocolRedirects(boolean allow) { return this; }
        public Factory setKeepPostFor302Redirects(boolean keep) { return this; }
    }
}
