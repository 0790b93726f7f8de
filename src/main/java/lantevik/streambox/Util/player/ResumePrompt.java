package lantevik.streambox.Util.player;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.media3.common.Player;

import java.util.Locale;

import lantevik.streambox.R;
import lantevik.streambox.Util.helper.DBHelper;

/** Offers the position saved for a stream and seeks the player there when the user accepts. */
public final class ResumePrompt {

    /** Positions under this are not worth a prompt. */
    private static final long MIN_RESUME_MS = 5_000L;

    private ResumePrompt() {}

    /** Shows the prompt and returns it, or null when nothing (worth resuming) was saved. */
    public static AlertDialog maybeShow(Activity activity, DBHelper db, String playlistId, String streamId,
                                        String type, Player player) {
        if (activity == null || db == null || player == null || activity.isFinishing()) return null;
        long pos = db.getResumeTime(playlistId, streamId, type);
        if (pos < MIN_RESUME_MS) return null;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.resume_playback_title)
                .setMessage(activity.getString(R.string.resume_playback_message, clock(pos)))
                .setPositiveButton(R.string.resume_action_resume, (d, w) -> player.seekTo(pos))
                .setNegativeButton(R.string.resume_action_start_over, (d, w) -> player.seekTo(0))
                .create();
        dialog.show();
        return dialog;
    }

    /** 3723000 ms gives "1:02:03", 65000 ms "1:05". */
    private static String clock(long ms) {
        long s = ms / 1000, h = s / 3600, m = (s / 60) % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s % 60)
                : String.format(Locale.US, "%d:%02d", m, s % 60);
    }
}
