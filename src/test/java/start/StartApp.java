/*
 * Runs as a single Robolectric test in a 960x540 landscape configuration. It reads the activity
 * name and key=value extras from the system properties that Start sets, then launches that
 * activity with the manifest's content providers registered and the StubServer running. After
 * about 2 s of looper idling, it prints every visible text or hint in the window and in any
 * showing dialog, plus the latest toast. It then draws the screen, with a dimmed overlay and the
 * centred dialog on top, into a PNG at start.out or target/screenshot.png.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Started by {@link Start} (not a test): starts the stand-in server, the manifest's content providers and
 * its launcher activity (or the class in start.activity), prints the texts on the screen and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // The providers array is null when the manifest declares none, so an empty array is used
        // instead.
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Falls back to the first launcher activity of this package; get(0) throws if there is
            // none.
            name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        }
        Class<?> k;
        try {
            k = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Short names are resolved inside the app's activity package, so "SignInActivity"
            // works as well as a full class name.
            k = Class.forName("lantevik.streambox.activity." + name);
        }
        Class<? extends Activity> c = k.asSubclass(Activity.class);
        Intent intent = new Intent(app, c);
        // Extras are separated by newlines. Entries without an '=' after the first character,
        // including the empty string that an empty property yields, are skipped. "a=b=c" gives key
        // "a" and value "b=c".
        for (String kv : System.getProperty("start.extras", "").split("\n")) {
            if (kv.indexOf('=') > 0) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // Twenty rounds of idling with 100 ms sleeps give background loads about 2 s to post to
        // the screen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        print(root);
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed and drawn.
        View dv = d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
        if (dv != null) {
            System.out.println("dialog:");
            print(dv);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // Math.max(1, …) keeps the bitmap at least 1x1, because createBitmap rejects zero sizes
        // from a root that was never laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        if (dv != null && dv.getWidth() > 0) {
            // Darkens the drawn screen with black at alpha 120 of 255, then shifts the canvas so
            // the dialog is drawn centred.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File out = new File(System.getProperty("start.out", "target/screenshot.png"));
        // getAbsoluteFile gives a relative path such as target/screenshot.png a parent directory
        // to create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first and skips hidden subtrees. It prints a TextView only when it
     * has text or a hint, and shows the hint only when the text is empty.
     */
    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Only ids above 0x7f000000 are given a resource entry name; others print with empty
            // brackets.
            String id = v.getId() != View.NO_ID && v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
            if (t.length() > 0 || h != null) System.out.println("  [" + id + "] " + (t.length() > 0 ? t : "(hint) " + h));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
