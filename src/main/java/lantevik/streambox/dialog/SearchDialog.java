/*
 * Builds and shows the dialog inside the constructor. Submit, the keyboard's search action and
 * clear all go through one runnable. It dismisses first, then passes the field's text to the
 * listener untrimmed. Clear empties the field before that, so the listener gets an empty string.
 */
package lantevik.streambox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import lantevik.streambox.R;

/**
 * Asks for a search text; submit hands it to the listener, clear hands an empty one.
 */
public class SearchDialog {

    public interface SearchListener {
        void onSearch(String searchText);
    }

    public SearchDialog(Activity activity, SearchListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_search);
        EditText et = dialog.findViewById(R.id.et_search);
        Runnable submit = () -> {
            dialog.dismiss();
            listener.onSearch(et.getText().toString());
        };
        dialog.findViewById(R.id.btn_submit_search).setOnClickListener(v -> submit.run());
        dialog.findViewById(R.id.btn_clear_search).setOnClickListener(v -> {
            et.setText("");
            submit.run();
        });
        et.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so their default handling runs; only the search
            // action is consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            submit.run();
            return true;
        });
        if (dialog.getWindow() != null) dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.show();
    }
}
