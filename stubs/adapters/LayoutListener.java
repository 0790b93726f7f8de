// Stands in for AppCompatSpinner's dropdown layout listener: runs its action on each global layout.
package adapters;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Runnable onLayout;

    public LayoutListener(Runnable onLayout) {
        this.onLayout = onLayout;
    }

    @Override
    public void onGlobalLayout() {
        onLayout.run();
    }
}
