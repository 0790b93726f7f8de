package adapters;

import android.view.View;

/** Return true if a view matches some specific criteria for the purposes of view matching. */
public interface ViewPredicate {
  /**
   * Decides from the given view alone whether it matches.
   */
  boolean test(View view);
}
