/*
 * Exercises ParentalControlActivity's PIN dialogs and per-category lock switches, and checks that
 * a lock set there reaches LiveTvActivity and ParentalEnforcer. Data is seeded with
 * LiveTvActivityTest's helpers, by importing a playlist or logging in to Xtream, before open()
 * builds the settings screen and waits for its rows. enter() acts on whichever dialog was shown
 * last, so a test must open a dialog before calling it. PIN, failure count and lockout time are
 * read back through SharedPref to check what the dialogs stored.
 */
package lantevik.streambox.activity;

import static lantevik.streambox.activity.LiveTvActivityTest.ctx;
import static lantevik.streambox.activity.LiveTvActivityTest.importM3u;
import static lantevik.streambox.activity.LiveTvActivityTest.loginXtream;
import static lantevik.streambox.activity.LiveTvActivityTest.names;
import static lantevik.streambox.activity.LiveTvActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lantevik.streambox.R;
import lantevik.streambox.Util.ParentalEnforcer;
import lantevik.streambox.Util.SharedPref;

/** The parental PIN, category locks and the gate on opening a locked category. */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlTest {

    /**
     * rows is a minimum count of attached children; with 0 the condition holds at once and only
     * waitFor's final idle runs.
     */
    private static ParentalControlActivity open(int rows) throws Exception {
        ParentalControlActivity a = Robolectric.buildActivity(ParentalControlActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_categories);
        waitFor(() -> rv.getChildCount() >= rows);
        return a;
    }

    /**
     * Collects every EditText under v depth-first in child order, which fixes the order in which
     * enter() types its texts.
     */
    private static void fields(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Types the texts into the latest PIN dialog's fields and presses its positive button. */
    static AlertDialog enter(String... pins) {
        // The cast throws ClassCastException if the latest dialog is not an androidx AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> in = new ArrayList<>();
        fields(d.getWindow().getDecorView(), in);
        // More texts than fields throws IndexOutOfBoundsException; fewer texts leave the remaining
        // fields as they were.
        for (int i = 0; i < pins.length; i++) in.get(i).setText(pins[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted before the caller checks isShowing or the latest
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void setPinLockAGroupAndLiveTvAsksForIt() throws Exception {
        importM3u(stubserver.StubServer.start() + "files/playlist.m3u", "");
        ParentalControlActivity a = open(2);
        RecyclerView rows = a.findViewById(R.id.recycler_categories);
        // Only the playlist's two groups appear as lockable rows; Favourite and All are not
        // listed.
        assertEquals(Arrays.asList("News", "Sports"), names(rows, R.id.category_name));

        a.findViewById(R.id.btn_set_pin).performClick();
        // Three digits are refused for length, then 1234 against 1243 for mismatch, each with a
        // toast; only a matching four-digit pair closes the dialog, stores the PIN and shows the
        // change-PIN button.
        enter("123", "123");
        assertEquals("PIN must be 4 digits", ShadowToast.getTextOfLatestToast());
        enter("1234", "1243");
        assertEquals("PINs do not match", ShadowToast.getTextOfLatestToast());
        assertFalse(enter("1234", "1234").isShowing());
        assertTrue(new SharedPref(a).verifyParentalPin("1234"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_change_pin).getVisibility());
        // Locks the second row, Sports.
        rows.getChildAt(1).findViewById(R.id.lock_switch).performClick();

        LiveTvActivity live = LiveTvActivityTest.start();
        RecyclerView cats = live.findViewById(R.id.rv_cat), rv = live.findViewById(R.id.rv);
        // On Live TV child 2 is News and child 3 Sports, so only Sports shows the lock icon.
        assertEquals(View.GONE, cats.getChildAt(2).findViewById(R.id.iv_cat_lock).getVisibility());
        assertEquals(View.VISIBLE, cats.getChildAt(3).findViewById(R.id.iv_cat_lock).getVisibility());
        // Opening the locked category prompts for the PIN; a wrong PIN keeps the prompt open and
        // the News channels listed, while the right one closes it and loads Sports.
        cats.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(enter("0000").isShowing());
        assertEquals(Arrays.asList("Daily News", "World Report"), names(rv, R.id.tv_live_name));
        assertFalse(enter("1234").isShowing());
        waitFor(() -> names(rv, R.id.tv_live_name).contains("Stadium Live"));
        assertEquals(Collections.singletonList("Stadium Live"), names(rv, R.id.tv_live_name));
    }

    @Test
    public void fiveWrongPinsLockTheDialogOutEvenWhenReopened() throws Exception {
        // Stores the PIN directly, so the disable button can be used without the set-PIN dialog.
        SharedPref sp = new SharedPref(ctx());
        sp.setParentalPin("1234");
        ParentalControlActivity a = open(0);
        a.findViewById(R.id.btn_disable_pin).performClick();
        // Four wrong entries only count failures; the fifth disables the positive button and sets
        // a lockout time more than 25 seconds ahead.
        for (int i = 0; i < 4; i++) enter("0000");
        assertEquals(4, sp.getParentalPinFails());
        AlertDialog d = enter("0000");
        assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertTrue(sp.getParentalLockoutUntil() > System.currentTimeMillis() + 25_000);
        // During the lockout even the correct PIN leaves the dialog open.
        assertTrue(enter("1234").isShowing());
        d.dismiss();

        // A newly opened dialog is still locked, because the lockout time lives in SharedPref and
        // not in the dialog.
        a.findViewById(R.id.btn_disable_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        // Moving the lockout into the past ends it; the correct PIN then removes the PIN
        // altogether and the set-PIN button returns.
        sp.setParentalLockoutUntil(System.currentTimeMillis() - 1);
        a.findViewById(R.id.btn_disable_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(enter("1234").isShowing());
        assertFalse(sp.hasParentalPin());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_set_pin).getVisibility());
    }

    /**
     * A 900 dp tall screen gives room to lay out all nine rows at once, which matters because only
     * attached children are read.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void xtreamRowsAreLiveMovieAndSeriesSections() throws Exception {
        loginXtream();
        new SharedPref(ctx()).setParentalPin("1234");
        ParentalControlActivity a = open(9);
        RecyclerView rows = a.findViewById(R.id.recycler_categories);
        List<String> texts = new ArrayList<>();
        // Section headers get a "# " prefix, telling headers from category rows by which of the
        // two text views the row contains.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = rows.getChildAt(i).findViewById(R.id.header_title);
            texts.add((title != null ? "# " : "") + ((android.widget.TextView) (title != null ? title
                    : rows.getChildAt(i).findViewById(R.id.category_name))).getText());
        }
        assertEquals(Arrays.asList("# Live TV", "News", "Sports", "# Movies", "Drama", "Comedy",
                "# Series", "Crime Series", "Documentaries"), texts);

        // Child 4 is Drama under Movies; locking it must lock movie category "10" and leave live
        // category "1" open.
        rows.getChildAt(4).findViewById(R.id.lock_switch).performClick();
        assertTrue(ParentalEnforcer.isLocked(a, "movie", "10"));
        assertFalse(ParentalEnforcer.isLocked(a, "live", "1"));
    }
}
