package adapters;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialog whose buttons can be reached through {@link #controller} once it has been shown.
 */
public class AppDialog extends AlertDialog {

    public final Controller controller = new Controller();

    AppDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.positiveButton = getButton(BUTTON_POSITIVE);
    }

    public static final class Controller {
        public Button positiveButton;
    }
}
