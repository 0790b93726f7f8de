/*
 * Holds one saved resume point as immutable values: stream id, content type, elapsed and total
 * duration, title, logo and extension. Every field is stored exactly as passed, with no null
 * replacement or range check, so callers must handle null strings and any elapsed value beyond the
 * duration themselves.
 */
package lantevik.streambox.item;

/**
 * A persisted resume point for a movie or series episode.
 */
public class ItemResume {

    private final String streamId;
    private final String contentType;
    private final long elapsedMs;
    private final long durationMs;
    private final String title;
    private final String logo;
    private final String ext;

    public ItemResume(String streamId, String contentType, long elapsedMs, long durationMs,
                      String title, String logo, String ext) {
        this.streamId = streamId;
        this.contentType = contentType;
        this.elapsedMs = elapsedMs;
        this.durationMs = durationMs;
        this.title = title;
        this.logo = logo;
        this.ext = ext;
    }

    public String getContentType() {
        return contentType;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }

    public String getExt() {
        return ext;
    }

    public String getLogo() {
        return logo;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getTitle() {
        return title;
    }
}
