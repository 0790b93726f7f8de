// Stand-in for androidx.media3.common.Format (media3 is refused by the registry): a track's label and language.
package androidx.media3.common;

public final class Format {
    public final String label;
    public final String language;

    public Format(String label, String language) { this.label = label; this.language = language; }
}
