/*
 * When the spinner popup closes, removes the global layout listener from the anchor view's
 * ViewTreeObserver. This stops layout callbacks for the popup that is gone.
 */
package adapters;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/** Listener for when the popup is dismissed. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public final SpinnerPopup popup;

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ViewTreeObserver vto = this.popup.anchorView.getViewTreeObserver();
        // The observer is checked for null before the listener is removed.
        if (vto != null) {
            vto.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }

    public PopupDismissListener(SpinnerPopup popup, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.popup = popup;
        this.layoutListener = layoutListener;
    }
}
