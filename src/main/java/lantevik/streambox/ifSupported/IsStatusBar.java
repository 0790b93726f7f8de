/*
 * Hides both the status and navigation bars in sticky immersive mode, so a swipe shows them
 * briefly before they hide again; failures are only printed.
 */
package lantevik.streambox.ifSupported;

import android.app.Activity;
import android.view.View;

public class IsStatusBar {

    public static void ifSupported(Activity activity){
        try {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
