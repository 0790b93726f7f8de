/*
 * Shows a progress dialog in one of two modes: a plain spinner bar, or a download ring with a
 * percent label and status text. The public setters first record their values in the pending
 * fields, and touch the views only once onCreate has looked them up. onCreate then replays that
 * recorded state through applyPending. Callers may therefore configure the dialog before or after
 * it is created.
 */
package lantevik.streambox.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Objects;

import lantevik.streambox.R;

public class NSoftsProgressDialog extends Dialog {

    private TextView tv_msg, tv_pct;
    private ProgressBar progress_bar, progress_ring;
    private String pendingMessage = "Please wait...";
    private boolean pendingDownloadMode = false;
    /**
     * Any negative percent, including this initial -2, makes the ring indeterminate and puts the
     * status text in the percent label.
     */
    private int     pendingPct      = -2;
    private String  pendingSub      = "";

    public NSoftsProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        tv_msg       = findViewById(R.id.tv_progress_msg);
        tv_pct       = findViewById(R.id.tv_progress_pct);
        progress_bar  = findViewById(R.id.progress_bar);
        progress_ring = findViewById(R.id.progress_ring);

        applyPending();
    }

    public void setMessage(String message) {
        this.pendingMessage = message;
        if (tv_msg != null) {
            tv_msg.setText(message);
        }
    }

    public void setDownloadProgress(int percent, String statusText) {
        pendingDownloadMode = true;
        pendingPct = percent;
        pendingSub = statusText != null ? statusText : "";

        if (progress_bar == null) return; // not yet created — applyPending() handles it
        applyDownloadMode(percent, pendingSub);
    }

    public void showSpinner() {
        // Only the mode flag changes here; pendingPct and pendingSub keep their values for a later
        // switch back to download mode.
        pendingDownloadMode = false;
        if (progress_bar == null) return; // not yet created — applyPending() handles it
        applySpinnerMode();
    }

    private void applyPending() {
        if (pendingDownloadMode) {
            applyDownloadMode(pendingPct, pendingSub);
        } else {
            applySpinnerMode();
        }
        // The message is applied after the mode, so on replay pendingMessage overwrites the status
        // text that applyDownloadMode just put in tv_msg.
        if (tv_msg != null && pendingMessage != null) {
            tv_msg.setText(pendingMessage);
        }
    }

    private void applyDownloadMode(int percent, String statusText) {
        if (progress_bar  != null) progress_bar.setVisibility(View.GONE);

        if (progress_ring != null) {
            progress_ring.setVisibility(View.VISIBLE);
            if (percent >= 0) {
                progress_ring.setIndeterminate(false);
                // Only the ring is capped: a percent of 130 fills the ring while the label reads
                // 130%.
                progress_ring.setProgress(Math.min(100, percent));
            } else {
                progress_ring.setIndeterminate(true);
            }
        }
        if (tv_pct != null) {
            tv_pct.setVisibility(View.VISIBLE);
            tv_pct.setText(percent >= 0 ? percent + "%" : statusText);
        }
        if (tv_msg != null) {
            // In download mode the status text replaces whatever message was shown.
            tv_msg.setText(statusText);
        }
    }

    private void applySpinnerMode() {
        // Percent label and ring are hidden so only the bar and message remain.
        if (progress_bar  != null) progress_bar.setVisibility(View.VISIBLE);
        if (progress_ring != null) progress_ring.setVisibility(View.GONE);
        if (tv_pct        != null) tv_pct.setVisibility(View.GONE);
    }
}
