package lantevik.streambox.Util;

import android.os.Handler;
import android.view.KeyEvent;

/**
 * D-pad / remote-key dispatcher for live-TV zapping. No Android dependencies beyond
 * {@link KeyEvent} and {@link Handler}.
 *
 * <p>Digit keys accumulate up to 4 presses surfaced via {@link Listener#onDigitBuffer}, committed
 * on the 4th digit or after 1500 ms of inactivity. Only committed in-range numbers resolve to a
 * channel; anything else surfaces as {@link Listener#onInvalidNumber}. CH+/CH-/D-pad Up/Down zap
 * through the list, MEDIA_PREVIOUS zaps to the last channel, and the INFO key fires
 * {@link Listener#onShowInfo}.
 *
 * <p>This class only tells the listener <em>which</em> index to go to; buffer commits run on the
 * given Handler.</p>
 */
public final class ZappingKeys {

    /** Idle time after the last digit before the buffer zaps to that channel. */
    private static final long DIGIT_TIMEOUT_MS = 1500L;
    /** Longest channel number we accumulate before committing. */
    private static final int  MAX_DIGITS       = 4;

    /** Callback sink for zap requests and the number readout. */
    public interface Listener {
        /** Zap to the channel at this absolute list index. Return true if accepted. */
        boolean onZapToIndex(int index);
        /** The typed number resolved to no channel. */
        void onInvalidNumber(int typedNumber);
        /** Mid-buffer digit echo for the overlay's number readout ("" once committed/empty). */
        void onDigitBuffer(String digits);
        /** Show the info OSD. */
        void onShowInfo();
    }

    private final ZappingContext context;
    private final Listener       listener;
    private final Handler        handler;

    private final StringBuilder buffer = new StringBuilder();
    /**
     * One Runnable instance, so removeCallbacks can cancel exactly the pending commit.
     */
    private final Runnable commit = this::commitBuffer;

    public ZappingKeys(ZappingContext context, Listener listener, Handler handler) {
        this.context  = context;
        this.listener = listener;
        this.handler  = handler;
    }

    /**
     * Dispatch one key event. Acts on KEY_DOWN and consumes (returns true for) handled keys;
     * returns false for everything else so the caller can fall through to its own handling.
     */
    public boolean handle(KeyEvent event) {
        // With nothing to zap through, no key is consumed.
        if (context == null || context.size() == 0) return false;

        int keyCode = event.getKeyCode();

        // Ups of zap keys are consumed even when their down was not handled here.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Consume the up of any zap key so it doesn't reach the screen.
            return isZapKey(keyCode);
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        // Digits accumulate into the on-demand buffer.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (event.getRepeatCount() > 0) return true; // swallow held-key repeats
            // A 5th digit before the posted commit runs drops the 4-digit number, since that
            // commit is cancelled below, and starts a new number.
            if (buffer.length() >= MAX_DIGITS) buffer.setLength(0);
            buffer.append((char) (keyCode - KeyEvent.KEYCODE_0 + '0'));
            handler.removeCallbacks(commit);
            if (buffer.length() >= MAX_DIGITS) {
                // The 4th digit commits on the next handler turn, not synchronously.
                handler.post(commit);
            } else {
                handler.postDelayed(commit, DIGIT_TIMEOUT_MS);
            }
            listener.onDigitBuffer(buffer.toString());
            return true;
        }

        // Any non-digit key discards a pending buffer.
        resetBuffer();
        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
                // Only peeks; the context moves in zap and only if the listener accepts.
                return zap(context.peekNext());
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return zap(context.peekPrevious());
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // With no history this is the current index, so the listener is asked to zap to
                // the channel already playing.
                return zap(context.peekLast());
            case KeyEvent.KEYCODE_INFO:
                listener.onShowInfo();
                return true;
            default:
                return false;
        }
    }

    /** Commit the accumulated number — resolve it to a channel or report it invalid. */
    private void commitBuffer() {
        if (buffer.length() == 0) return;
        String typed = buffer.toString();
        // Cleared first, so the readout gets "" before the zap or invalid report.
        resetBuffer();
        int number;
        try {
            number = Integer.parseInt(typed);
        } catch (NumberFormatException e) {
            number = 0; // unparsable -> invalid
        }
        // Example: "0012" gives index 11; "0" gives -1 and is reported invalid as 0.
        int index = number - 1; // numbers are 1-based, indices 0-based
        if (index < 0 || index >= context.size()) {
            listener.onInvalidNumber(number);
        } else {
            zap(index);
        }
    }

    private void resetBuffer() {
        if (buffer.length() > 0) {
            buffer.setLength(0);
            handler.removeCallbacks(commit);
            listener.onDigitBuffer("");
        }
    }

    private boolean zap(int targetIndex) {
        if (targetIndex < 0) return false;
        if (listener.onZapToIndex(targetIndex)) {
            context.goTo(targetIndex);
        }
        // Returns true even when the listener refuses, so the key is still consumed.
        return true;
    }

    private static boolean isZapKey(int keyCode) {
        // Must cover every key handle() consumes on down, so their ups are consumed too.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_CHANNEL_UP
                || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                || keyCode == KeyEvent.KEYCODE_INFO
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9);
    }
}
