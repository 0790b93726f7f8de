package lantevik.streambox.Util.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

/** Sets the window brightness or the media volume from a drag over the player. */
public class BrightnessVolumeControl {

    private final Activity activity;
    private final AudioManager audio;
    private float volume = -1f;

    public BrightnessVolumeControl(Activity activity) {
        this.activity = activity;
        this.audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * {@code fraction} is the share of the view's height dragged upward (negative downward).
     * Returns the new level from 0 to 1.
     */
    public float adjust(boolean brightness, float fraction) {
        if (brightness) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            float cur = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            lp.screenBrightness = clamp(cur + fraction, 0.01f);
            activity.getWindow().setAttributes(lp);
            return lp.screenBrightness;
        }
        if (audio == null) return 0f;
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) return 0f;
        // The level is kept as a fraction, so small drags add up to whole volume steps.
        if (volume < 0) volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
        volume = clamp(volume + fraction, 0f);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
        return volume;
    }

    private static float clamp(float v, float min) {
        return Math.max(min, Math.min(1f, v));
    }
}
