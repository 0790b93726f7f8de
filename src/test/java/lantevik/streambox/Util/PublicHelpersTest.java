/*
 * Robolectric tests that each drive one public helper from a minimal caller. The helpers covered
 * are EncryptData, LanguageResolver and ThemeResolver over values saved in SharedPref, IsRTL on an
 * Activity window, AdapterSetting inside a RecyclerView, PipHelper, and NSoftsProgressDialog. The
 * tests share only the application context, so settings written through SharedPref in one step are
 * what the resolvers read in the next.
 */
package lantevik.streambox.Util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import lantevik.streambox.R;
import lantevik.streambox.adapter.AdapterSetting;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.item.ItemSetting;
import lantevik.streambox.view.NSoftsProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Public helpers, each run from a small caller. */
@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void encryptDataRoundTripsAndReportsBadInputAsNullText() {
        EncryptData first = new EncryptData(ctx);
        // Encrypting the same text twice gives different ciphertexts, yet either one decrypts
        // back, including through a second EncryptData on the same context.
        String c1 = first.encrypt("mac=00:11"), c2 = first.encrypt("mac=00:11");
        assertNotEquals(c1, c2);
        assertEquals("mac=00:11", first.decrypt(c1));
        assertEquals("mac=00:11", new EncryptData(ctx).decrypt(c2));
        // For this input decrypt returns the four-letter text "null" rather than a null reference.
        assertEquals("null", first.decrypt("bm90IGNpcGhlciB0ZXh0"));
    }

    @Test
    public void languageThemeAndDirectionFollowTheSavedChoices() {
        SharedPref sp = new SharedPref(ctx);
        Locale.setDefault(Locale.GERMANY);
        // The manual language "xx" is not used; with the default locale set to Germany the result
        // falls back to "de".
        sp.setAppLanguageManual("xx");
        assertEquals("de", LanguageResolver.current(ctx));
        sp.setAppLanguageManual("tr");
        assertEquals("tr", LanguageResolver.current(ctx));
        // The first argument wins and is lower-cased: "EN" gives "en" despite "ja".
        assertEquals("en", LanguageResolver.resolve("EN", "ja"));

        // With the follow-provider choice, current() reflects the stored isTheme value, and stored
        // 1 maps to THEME_ONE_UI.
        sp.setThemeUserChoice(ThemeResolver.FOLLOW_PROVIDER_DEFAULT);
        sp.setIsTheme(ThemeResolver.THEME_GLOSSY);
        assertEquals(ThemeResolver.THEME_GLOSSY, ThemeResolver.current(ctx));
        sp.setIsTheme(1);
        assertEquals(ThemeResolver.THEME_ONE_UI, ThemeResolver.current(ctx));
        // Any other user choice overrides isTheme.
        sp.setThemeUserChoice(ThemeResolver.THEME_BLACK_PANTHER);
        assertEquals(ThemeResolver.THEME_BLACK_PANTHER, ThemeResolver.current(ctx));

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The decor view's direction follows the saved RTL flag: LTR by default, RTL once the flag
        // is true.
        IsRTL.ifSupported(a);
        assertEquals(View.LAYOUT_DIRECTION_LTR, a.getWindow().getDecorView().getLayoutDirection());
        sp.setIsRTL(true);
        IsRTL.ifSupported(a);
        assertEquals(View.LAYOUT_DIRECTION_RTL, a.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void settingRowClickReachesListener() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> clicked = new ArrayList<>();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new AdapterSetting(new ArrayList<>(Arrays.asList(new ItemSetting("Language", android.R.drawable.ic_menu_edit),
                new ItemSetting("Theme", android.R.drawable.ic_menu_view))), (item, pos) -> clicked.add(item.getName() + pos)));
        a.setContentView(rv);
        // Explicit measure and layout make the RecyclerView create and bind row holders, so
        // findViewHolderForAdapterPosition returns a holder for position 1.
        rv.measure(800, 800);
        rv.layout(0, 0, 800, 800);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Theme", ((TextView) row.findViewById(R.id.tv_setting)).getText().toString());
        // The click handler passes the item and its position, giving "Theme" followed by 1.
        row.findViewById(R.id.rl_setting).performClick();
        assertEquals(Arrays.asList("Theme1"), clicked);
    }

    @Test
    public void pipNeedsTheDeviceFeatureAndIsEnteredOnce() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the PiP system feature, enter refuses. With the feature, the first call enters
        // and a second returns false because the activity is already in PiP.
        assertFalse(PipHelper.enter(a));
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        assertTrue(PipHelper.enter(a));
        assertTrue(PipHelper.isInPip(a));
        assertFalse(PipHelper.enter(a));
    }

    @Test
    public void progressDialogReplaysSettingsMadeBeforeShow() {
        NSoftsProgressDialog d = new NSoftsProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // Progress and message set before show are kept and applied when the dialog is shown: 130
        // appears as "130%" while the ring is capped at 100.
        d.setDownloadProgress(130, "Downloading");
        d.setMessage("Loading playlist");
        d.show();
        assertEquals("130%", ((TextView) d.findViewById(R.id.tv_progress_pct)).getText().toString());
        assertEquals("Loading playlist", ((TextView) d.findViewById(R.id.tv_progress_msg)).getText().toString());
        assertEquals(100, ((android.widget.ProgressBar) d.findViewById(R.id.progress_ring)).getProgress());
        // A negative progress shows the label instead of a percentage.
        d.setDownloadProgress(-1, "Parsing");
        assertEquals("Parsing", ((TextView) d.findViewById(R.id.tv_progress_pct)).getText().toString());
        // showSpinner makes progress_bar visible and hides the percentage text.
        d.showSpinner();
        assertEquals(View.VISIBLE, d.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_progress_pct).getVisibility());
    }
}
