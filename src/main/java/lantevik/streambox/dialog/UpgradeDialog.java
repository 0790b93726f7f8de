/*
 * Shows a non-cancelable upgrade prompt as soon as it is constructed, filling its text from
 * Callback.app_update_desc. The cancel and close views and the upgrade view all route through
 * dismissDialog, which closes the dialog and then reports the outcome to the UpgradeListener. Only
 * the upgrade path then opens Callback.app_redirect_url with an ACTION_VIEW intent, after the
 * listener has already been told onDo.
 */
package lantevik.streambox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Objects;

import lantevik.streambox.R;
import lantevik.streambox.callback.Callback;

@SuppressWarnings("FieldCanBeLocal")
public class UpgradeDialog {

    private final Dialog dialog;
    private final UpgradeListener upgradeListener;

    public UpgradeDialog(Activity activity, UpgradeListener upgradeListener){

        this.upgradeListener = upgradeListener;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_upgrade);
        // Back presses and outside taps do not dismiss it, so the listener hears back only through
        // the three views.
        dialog.setCancelable(false);

        TextView tv_upgrade_desc    = dialog.findViewById(R.id.tv_upgrade_desc);
        View tv_cancel              = dialog.findViewById(R.id.tv_cancel);
        View tv_do                  = dialog.findViewById(R.id.tv_do);
        View iv_close               = dialog.findViewById(R.id.iv_close);

        tv_upgrade_desc.setText(Callback.app_update_desc);

        tv_cancel.setOnClickListener(view -> onCancelClicked());

        iv_close.setOnClickListener(view -> onCloseClicked());

        tv_do.setOnClickListener(view -> onUpgradeClicked(activity));

        // Transparent window background, so only the layout's own drawing shows.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // Widens the already shown window to full width while height follows the content.
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface UpgradeListener {
        void onDo();
        void onCancel();
    }

    /**
     * Null or false counts as a cancel; only Boolean.TRUE reaches onDo.
     */
    private void dismissDialog(Boolean upgrade) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if(Boolean.TRUE.equals(upgrade)) {
            upgradeListener.onDo();
        }else {
            upgradeListener.onCancel();
        }
    }

    private void onCancelClicked(){
        dismissDialog(false);
    }

    private void onCloseClicked(){
        dismissDialog(false);
    }

    private void onUpgradeClicked(Activity activity){
        dismissDialog(true);
        // Runs after the listener's onDo, so the listener acts before the redirect activity
        // starts.
        Intent playStoreIntent  = new Intent(Intent.ACTION_VIEW, Uri.parse(Callback.app_redirect_url));
        activity.startActivity(playStoreIntent);
    }

}
