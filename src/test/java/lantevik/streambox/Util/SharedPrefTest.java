/*
 * Checks four things about the parental PIN. setParentalPin keeps the plain digits out of every
 * value in the "bobo_prefs" file, and the PIN persists for a new SharedPref on the same context. A
 * wrong PIN fails, and clearParentalPin removes the PIN so that even the old one no longer
 * verifies.
 */
package lantevik.streambox.Util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefTest {

    @Test
    public void parentalPinIsStoredOnlyAsSaltedHash() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPref sp = new SharedPref(ctx);
        sp.setParentalPin("4821");
        assertFalse(ctx.getSharedPreferences("bobo_prefs", Context.MODE_PRIVATE).getAll().containsValue("4821"));
        assertTrue(sp.hasParentalPin());
        assertTrue(new SharedPref(ctx).verifyParentalPin("4821"));
        assertFalse(sp.verifyParentalPin("1284"));
        sp.clearParentalPin();
        assertFalse(sp.hasParentalPin());
        assertFalse(sp.verifyParentalPin("4821"));
    }
}
