// Stand-in for androidx.media3.common.TrackSelectionParameters (media3 is refused by the registry): the
// preferred audio language.
package androidx.media3.common;

public final class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new TrackSelectionParameters(null);
    public final String preferredAudioLanguage;

    private TrackSelectionParameters(String preferredAudioLanguage) { this.preferredAudioLanguage = preferredAudioLanguage; }

    public Builder buildUpon() { return new Builder().setPreferredAudioLanguage(preferredAudioLanguage); }

    public static final class Builder {
        private String language;
        public Builder setPreferredAudioLanguage(String language) { this.language = language; return this; }
        public TrackSelectionParameters build() { return new TrackSelectionParameters(language); }
    }
}
