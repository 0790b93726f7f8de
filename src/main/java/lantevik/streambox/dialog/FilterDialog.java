/*
 * Shows the two sort choices with the saved value for the given type preselected, and tracks the
 * current pick in order. Tapping a choice only changes the selection. Submit writes the pick to
 * SharedPref and cancel writes 0; either one dismisses and then calls the listener, which can
 * reload in the new order. GetLive reads this value for the live type and reverses its list when
 * it is ORDER_NEWEST.
 */
package lantevik.streambox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import lantevik.streambox.R;
import lantevik.streambox.Util.SharedPref;

/**
 * Sort order of a list (type 1 = live): newest or oldest first. Submit keeps the choice in
 * SharedPref, remove goes back to the source's own order; both then call the listener.
 */
public class FilterDialog {

    public interface FilterDialogListener {
        void onSubmit();
    }

    /** Stored orders: 0 keeps the source's own order. */
    public static final int ORDER_NEWEST = 1, ORDER_OLDEST = 2;

    private final Dialog dialog;
    private int order;

    public FilterDialog(Activity activity, int type, FilterDialogListener listener) {
        SharedPref sharedPref = new SharedPref(activity);
        order = sharedPref.getFilter(type);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter);
        View newest = dialog.findViewById(R.id.tv_newest_to_first);
        View oldest = dialog.findViewById(R.id.tv_oldest_to_first);
        newest.setOnClickListener(v -> choose(ORDER_NEWEST, newest, oldest));
        oldest.setOnClickListener(v -> choose(ORDER_OLDEST, newest, oldest));
        // A stored 0 or any other value selects neither view but stays in order, so submitting
        // without a tap writes it back unchanged.
        choose(order, newest, oldest);
        // order is read when submit is tapped, not when the lambda is made, so the last tapped
        // choice is written.
        dialog.findViewById(R.id.btn_submit_filter).setOnClickListener(v -> submit(sharedPref, type, order, listener));
        // Writes 0 whatever choice was tapped.
        dialog.findViewById(R.id.btn_cancel_filter).setOnClickListener(v -> submit(sharedPref, type, 0, listener));
        if (dialog.getWindow() != null) dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.show();
    }

    private void choose(int value, View newest, View oldest) {
        order = value;
        newest.setSelected(value == ORDER_NEWEST);
        oldest.setSelected(value == ORDER_OLDEST);
    }

    private void submit(SharedPref sharedPref, int type, int value, FilterDialogListener listener) {
        sharedPref.setFilter(type, value);
        dialog.dismiss();
        // The listener may be null; the value is saved and the dialog closed either way.
        if (listener != null) listener.onSubmit();
    }
}
