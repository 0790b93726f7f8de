// Stand-in for androidx.media3.ui.PlayerView (media3 is refused by the registry): a plain frame that keeps the
// player it is given, re-measures on a new resize mode, and shows or hides its (drawn-nothing) controller on a
// click, telling its visibility listener.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {

    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private ControllerVisibilityListener visibilityListener;
    private boolean controllerVisible, hideOnTouch = true;
    private Player player;

    public PlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlayer(Player player) { this.player = player; }
    public Player getPlayer() { return player; }

    public void setResizeMode(int mode) { requestLayout(); }

    public void setShowVrButton(boolean show) { }
    public void setShowSubtitleButton(boolean show) { }
    public void setShowFastForwardButton(boolean show) { }
    public void setShowRewindButton(boolean show) { }
    public void setShowNextButton(boolean show) { }
    public void setShowPreviousButton(boolean show) { }
    public void setShowShuffleButton(boolean show) { }
    public void setControllerHideOnTouch(boolean hide) { hideOnTouch = hide; }
    /**
     * Auto-show is ignored here; media3 shows the controller itself, for example when playback
     * ends.
     */
    public void setControllerAutoShow(boolean show) { }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) { visibilityListener = listener; }

    public void showController() { setControllerVisible(true); }
    public void hideController() { setControllerVisible(false); }

    private void setControllerVisible(boolean visible) {
        controllerVisible = visible;
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!controllerVisible) showController();
        else if (hideOnTouch) hideController();
        return true;
    }
}
