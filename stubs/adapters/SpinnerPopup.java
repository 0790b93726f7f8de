// Stands in for AppCompatSpinner's DropdownPopup: the view the popup is anchored to.
package adapters;

import android.view.View;

public final class SpinnerPopup {
    public final View anchorView;

    public SpinnerPopup(View anchorView) {
        this.anchorView = anchorView;
    }
}
