// Stand-in for androidx.media3.common.TrackSelectionParameters (media3 is refused by the registry); the
// stand-in player decodes nothing, so it has no track to select.
package androidx.media3.common;

public final class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new TrackSelectionParameters();

    private TrackSelectionParameters() { }

    public Builder buildUpon() { return new Builder(); }

    public static final class Builder {
        public Builder setPreferredAudioLanguage(String language) { return this; }
        public TrackSelectionParameters build() { return new TrackSelectionParameters(); }
    }
}
