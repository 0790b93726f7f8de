package adapters;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: inflates the layout the screen names in setLayoutResourceId().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int setLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResourceId());
    }
}
