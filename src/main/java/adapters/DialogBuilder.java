package adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds an {@link AppDialog}; a null button listener just dismisses the dialog.
 */
public class DialogBuilder {

    private final Context context;
    private String title;
    private View view;
    private String positiveText, negativeText;
    private DialogInterface.OnClickListener positiveListener, negativeListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(context);
        dialog.setTitle(title);
        if (view != null) dialog.setView(view);
        if (positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        if (negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        return dialog;
    }
}
