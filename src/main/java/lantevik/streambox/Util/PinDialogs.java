/*
 * Builds the parental PIN dialogs in code. One asks for a new four-digit PIN twice and hands it to
 * a callback; the other checks an entered PIN through SharedPref and runs a callback on success.
 * The verify dialog keeps its failure counter and lockout deadline in SharedPref and uses
 * PinThrottle for the threshold and the remaining time, so a lockout survives closing and
 * reopening the dialog. In both dialogs DONE or Enter clicks the positive button, so every path
 * runs the same checks.
 */
package lantevik.streambox.Util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import lantevik.streambox.R;

/**
 * PIN setup/verification dialog flows + layout primitives.
 */
public final class PinDialogs {

    private PinDialogs() {}

    /**
     * Shows a dialog prompting the user to enter and confirm a new parental PIN.
     * The entered PIN is handed to the callback.
     */
    public static void showSetPin(Activity activity, OnPinSet callback) {
        EditText pin    = pinField(activity);
        // IME NEXT on the first field moves focus on to the confirm field.
        pin.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        EditText confirm = pinField(activity);
        confirm.setImeOptions(EditorInfo.IME_ACTION_DONE);

        TextView labelConfirm = label(activity, R.string.confirm_pin);
        labelConfirm.setPadding(0, dp(activity, 16), 0, 0);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int dp24 = dp(activity, 24);
        content.setPadding(dp24, dp(activity, 8), dp24, 0);
        content.addView(label(activity, R.string.enter_4digit_pin));
        content.addView(pin);
        content.addView(labelConfirm);
        content.addView(confirm);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.set_pin))
                .setView(content);
        // A null listener here, with the real one attached after show(), stops AlertDialog from
        // dismissing on its own, so the dialog stays open when validation fails.
        builder.setPositiveButton(activity.getString(R.string.save), null);
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to open along with the dialog; this is set before show() so
        // it applies as the window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        pin.requestFocus();

        // getButton returns the button only after the dialog has been shown, which is why this
        // follows show().
        android.widget.Button saveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        saveBtn.setOnClickListener(v -> {
            String p1 = pin.getText().toString().trim();
            String p2 = confirm.getText().toString().trim();
            // The length filter caps input at four but sets no minimum, so an entry like "12" is
            // rejected here; a confirmation that differs is rejected next. Both cases keep the
            // dialog open.
            if (p1.length() != 4) {
                Toast.makeText(activity, R.string.pin_must_be_4_digits, Toast.LENGTH_SHORT).show();
            } else if (!p1.equals(p2)) {
                Toast.makeText(activity, R.string.pins_do_not_match, Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                // This dialog does not store the PIN; it only passes it to the callback, which may
                // be null.
                if (callback != null) callback.onPinSet(p1);
            }
        });
        // DONE triggers save
        confirm.setOnEditorActionListener((v, actionId, event) -> onSetPinEditorAction(saveBtn, v, actionId, event));
    }

    /**
     * Shows a PIN entry dialog for unlocking a category. Failed attempts are
     * counted in {@link SharedPref}; at the threshold a wall-clock lockout
     * deadline is stored and the unlock button stays disabled until it passes.
     */
    public static void showVerifyPin(Activity activity, OnPinVerified callback) {
        SharedPref sp = new SharedPref(activity);

        EditText pin = pinField(activity);
        pin.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Hidden until a lockout is active; the tick below fills it with the seconds left.
        TextView tvLockout = new TextView(activity);
        tvLockout.setVisibility(View.GONE);
        tvLockout.setTextColor(0xFFFF8A80);
        tvLockout.setTextSize(14f);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int dp24 = dp(activity, 24);
        content.setPadding(dp24, dp(activity, 8), dp24, 0);
        content.addView(label(activity, R.string.enter_pin));
        content.addView(pin);
        tvLockout.setPadding(0, dp(activity, 10), 0, 0);
        content.addView(tvLockout);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.enter_pin))
                .setView(content);
        builder.setPositiveButton(activity.getString(R.string.unlock), null);
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        pin.requestFocus();

        android.widget.Button verifyBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The countdown starts from the PERSISTED wall-clock deadline, so
        // reopening the dialog mid-lockout can't bypass it. PinThrottle holds
        // the pure remaining-ms / threshold math.
        final long[] lockoutUntil = {sp.getParentalLockoutUntil()};
        // Uses the main looper, so every tick updates the views on the UI thread.
        Handler lockHandler = new Handler(Looper.getMainLooper());
        // Re-posts itself every 250 ms while locked. Once the deadline passes it stops
        // rescheduling and re-enables the button.
        Runnable lockTick = new Runnable() {
            @Override public void run() {
                long remainingMs = PinThrottle.remainingMs(System.currentTimeMillis(),
                        lockoutUntil[0]);
                if (remainingMs > 0) {
                    // Rounds up so the label never shows 0 while still locked: 1200 ms left shows
                    // 2 seconds, and 200 ms shows 1.
                    int secs = (int) Math.ceil(remainingMs / 1000.0);
                    tvLockout.setText(activity.getString(R.string.pin_locked_out, secs));
                    tvLockout.setVisibility(View.VISIBLE);
                    verifyBtn.setEnabled(false);
                    verifyBtn.setAlpha(0.5f);
                    lockHandler.postDelayed(this, 250);
                } else {
                    tvLockout.setVisibility(View.GONE);
                    verifyBtn.setEnabled(true);
                    verifyBtn.setAlpha(1.0f);
                }
            }
        };
        // The first tick runs at once, so a lockout saved by an earlier dialog disables the button
        // before any tap.
        lockHandler.post(lockTick);
        // Removes any pending tick on dismiss so the runnable stops re-posting itself after the
        // dialog is gone.
        dialog.setOnDismissListener(d -> lockHandler.removeCallbacks(lockTick));

        verifyBtn.setOnClickListener(v -> {
            // Re-check lockout on click (countdown tick may not have fired yet)
            if (PinThrottle.remainingMs(System.currentTimeMillis(), lockoutUntil[0]) > 0) {
                // While locked, a tap only refreshes the label and button state; no PIN is
                // checked.
                lockHandler.post(lockTick);
                return;
            }
            String entered = pin.getText().toString().trim();
            if (sp.verifyParentalPin(entered)) {
                // A correct PIN clears both the failure count and the deadline, so later mistakes
                // count from zero.
                sp.setParentalPinFails(0);
                sp.setParentalLockoutUntil(0L);
                dialog.dismiss();
                if (callback != null) callback.onPinVerified();
            } else {
                // Persist the failure counter and, at the threshold, a
                // wall-clock lockout deadline mirrored in memory.
                int fails = sp.getParentalPinFails() + 1;
                // With MAX_FAILURES at 5, four stored failures plus this one make 5. The deadline
                // becomes now plus 30000 ms and the counter is reset to 0, so the next lockout
                // needs five more wrong entries.
                if (PinThrottle.shouldLockout(fails)) {
                    // The deadline goes into the in-memory array as well as SharedPref, so this
                    // dialog's tick sees it without rereading preferences.
                    lockoutUntil[0] = System.currentTimeMillis() + PinThrottle.LOCKOUT_MS;
                    sp.setParentalLockoutUntil(lockoutUntil[0]);
                    sp.setParentalPinFails(0);
                } else {
                    sp.setParentalPinFails(fails);
                }
                Toast.makeText(activity, R.string.incorrect_pin, Toast.LENGTH_SHORT).show();
                pin.setText("");
                // Posting the tick applies a new lockout at once; when no lockout was set, the
                // button stays enabled.
                lockHandler.post(lockTick);
            }
        });
        // DONE triggers verify
        pin.setOnEditorActionListener((v, actionId, event) -> onVerifyPinEditorAction(verifyBtn, v, actionId, event));
    }

    /** Callback for {@link #showSetPin}. */
    public interface OnPinSet {
        void onPinSet(String pin);
    }

    /** Callback for {@link #showVerifyPin}. */
    public interface OnPinVerified {
        void onPinVerified();
    }

    /**
     * Converts dp to pixels with rounding: 24 dp at density 1.5 gives 36 px.
     */
    private static int dp(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private static TextView label(Activity activity, int strId) {
        TextView tv = new TextView(activity);
        tv.setText(strId);
        return tv;
    }

    private static EditText pinField(Activity activity) {
        EditText et = new EditText(activity);
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps entry at four characters; shorter input is still possible and is checked by the
        // click handlers.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        et.setGravity(Gravity.CENTER);
        et.setTextSize(24f);
        return et;
    }

    /** IME DONE or the Enter key presses the given button. */
    private static boolean onSetPinEditorAction(android.widget.Button btn, TextView v, int actionId, KeyEvent event) {
        // The IME DONE action or a hardware Enter key clicks the button, which runs the same
        // validation as a tap; returning true marks the event as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            btn.performClick();
            return true;
        }
        return false;
    }

    /**
     * Same rule as the set-PIN handler, applied to the verify button.
     */
    private static boolean onVerifyPinEditorAction(android.widget.Button btn, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            btn.performClick();
            return true;
        }
        return false;
    }
}
