// Stand-in for the nemosofts RoundedImageView library view: a plain image view (corners are not rounded).
package androidx.nemosofts.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
