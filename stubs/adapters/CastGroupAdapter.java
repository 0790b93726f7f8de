// Stand-in for the media router's cast group adapter (androidx.mediarouter is refused by the registry): the
// dialog its view holders belong to.
package adapters;

public class CastGroupAdapter {
    public final CastDialog dialog;

    public CastGroupAdapter(CastDialog dialog) { this.dialog = dialog; }
}
