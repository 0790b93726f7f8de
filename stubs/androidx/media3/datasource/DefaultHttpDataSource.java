// Stand-in for androidx.media3.datasource.DefaultHttpDataSource (media3 is refused by the registry): its
// factory keeps the settings it is given.
package androidx.media3.datasource;

public final class DefaultHttpDataSource implements HttpDataSource {
    private DefaultHttpDataSource() {}

    public static final class Factory implements HttpDataSource.Factory {
        public String userAgent;
        public TransferListener transferListener;
        public boolean allowCrossProtocolRedirects, keepPostFor302Redirects;

        public Factory setUserAgent(String userAgent) { this.userAgent = userAgent; return this; }
        public Factory setTransferListener(TransferListener listener) { transferListener = listener; return this; }
        public Factory setAllowCrossProtocolRedirects(boolean allow) { allowCrossProtocolRedirects = allow; return this; }
        public Factory setKeepPostFor302Redirects(boolean keep) { keepPostFor302Redirects = keep; return this; }
    }
}
