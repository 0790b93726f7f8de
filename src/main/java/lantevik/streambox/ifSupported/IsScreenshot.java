/*
 * Sets FLAG_SECURE on the activity window every time it is called, so the window content is kept
 * out of screenshots; failures are only printed.
 */
package lantevik.streambox.ifSupported;

import android.app.Activity;
import android.view.WindowManager;

public class IsScreenshot {

    public static void ifSupported(Activity activity){
        try {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
