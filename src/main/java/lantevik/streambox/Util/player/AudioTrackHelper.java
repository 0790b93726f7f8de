/*
 * Binds a player's audio track button. bind hides the button, then a tracks listener shows it
 * whenever the audio groups together hold more than one track format. A click lists the current
 * audio formats and sets the chosen one's language as the preferred audio language.
 */
package lantevik.streambox.Util.player;

import android.app.AlertDialog;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;

import java.util.ArrayList;
import java.util.List;

import lantevik.streambox.R;

/** The audio track button: shown while the stream offers more than one audio track, a pick sets its language. */
public final class AudioTrackHelper {
    private AudioTrackHelper() {}

    public static void bind(Player player, View button) {
        if (player == null || button == null) return;
        // Hidden until the player first reports its tracks.
        button.setVisibility(View.GONE);
        player.addListener(new Player.Listener() {
            @Override public void onTracksChanged(Tracks tracks) {
                button.setVisibility(audioFormats(tracks).size() > 1 ? View.VISIBLE : View.GONE);
            }
        });
        button.setOnClickListener(v -> {
            List<Format> formats = audioFormats(player.getCurrentTracks());
            // With no audio tracks the click opens no dialog.
            if (formats.isEmpty()) return;
            String[] names = new String[formats.size()];
            for (int i = 0; i < names.length; i++) {
                Format f = formats.get(i);
                // Name falls back from label to language to the 1-based position, e.g. the third
                // unlabelled, language-less track shows as "3".
                names[i] = f.label != null ? f.label : f.language != null ? f.language : String.valueOf(i + 1);
            }
            new AlertDialog.Builder(v.getContext())
                    .setTitle(R.string.audio_track)
                    .setItems(names, (d, which) -> player.setTrackSelectionParameters(
                            player.getTrackSelectionParameters().buildUpon()
                                    .setPreferredAudioLanguage(formats.get(which).language).build()))
                    .show();
        });
    }

    private static List<Format> audioFormats(Tracks tracks) {
        List<Format> out = new ArrayList<>();
        for (Tracks.Group g : tracks.getGroups()) {
            if (g.getType() != C.TRACK_TYPE_AUDIO) continue;
            // Every track of each audio group is counted, whether or not it is selected.
            for (int i = 0; i < g.length; i++) out.add(g.getTrackFormat(i));
        }
        return out;
    }
}
