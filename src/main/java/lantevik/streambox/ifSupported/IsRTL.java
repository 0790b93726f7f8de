/*
 * Switches the activity's decor view to right-to-left layout only when the stored RTL setting is
 * Boolean.TRUE; null or false leave the direction untouched, and failures are only printed.
 */
package lantevik.streambox.ifSupported;

import android.app.Activity;
import android.view.View;

import lantevik.streambox.Util.SharedPref;

public class IsRTL {

    public static void ifSupported(Activity activity){
        if(Boolean.TRUE.equals(new SharedPref(activity).getIsRTL())){
            try {
                activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
