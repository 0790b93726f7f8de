package lantevik.streambox.m3u;

/**
 * Progress + completion callback for an M3U download.
 */
public interface M3uDownloadCallback {

    /**
     * Called to report download progress.
     */
    void onProgress(int current, int total);

    /**
     * Called once when the import finishes successfully.
     */
    void onSuccess(int channelCount);

    /**
     * Called once when the import fails.
     *
     * @param message Short human-readable explanation.
     */
    void onError(String message);
}
