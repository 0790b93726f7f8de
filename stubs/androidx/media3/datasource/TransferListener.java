// Stand-in for androidx.media3.datasource.TransferListener (media3 is refused by the registry).
package androidx.media3.datasource;

public interface TransferListener {}
