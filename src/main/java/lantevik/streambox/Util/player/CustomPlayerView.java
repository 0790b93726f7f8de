package lantevik.streambox.Util.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import lantevik.streambox.R;

/**
 * The players' view: a tap shows or hides the controls, a vertical drag on the left half sets the
 * brightness and on the right half the volume, and the resize button cycles fit, crop, 16:9 and 4:3.
 */
public class CustomPlayerView extends PlayerView {

    private static final int[] MODE_NAMES = {R.string.video_resize_fit, R.string.video_resize_crop,
            R.string.video_resize_16_9, R.string.video_resize_4_3};
    private static final float[] MODE_ASPECT = {0f, 0f, 16f / 9f, 4f / 3f};

    private int mode = 0;
    private BrightnessVolumeControl control;
    private float downX, lastY;
    private boolean dragging;
    private final int touchSlop;

    public CustomPlayerView(Context context) { this(context, null); }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBrightnessControl(BrightnessVolumeControl control) { this.control = control; }

    /** Moves to the next resize mode and returns the string id of its name. */
    public int cycleResizeMode() {
        mode = (mode + 1) % MODE_NAMES.length;
        setResizeMode(mode == 1 ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        return MODE_NAMES[mode];
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        float aspect = MODE_ASPECT[mode];
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (aspect <= 0 || w == 0 || h == 0) return;
        // Letterboxes the view to the chosen shape inside the space it was given.
        if (w > h * aspect) w = (int) (h * aspect); else h = (int) (w / aspect);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                if (!dragging && Math.abs(dy) < touchSlop) return true;
                dragging = true;
                lastY = ev.getY();
                if (control != null && getHeight() > 0) control.adjust(downX < getWidth() / 2f, dy / getHeight());
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) performClick();
                return true;
            default:
                return true;
        }
    }
}
