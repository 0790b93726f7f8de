/*
 * Robolectric tests that drive helper classes directly against the application context and assert
 * on return values, fields or recorded calls. Each test builds its own objects. Beyond the
 * context, the only shared state is the registry's charging tracker, which one test changes and
 * checks through a constraints tracker. Expected values such as lengths, result codes and per-kind
 * flags are written inline next to the calls that produce them.
 */
package adapters;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidFragmentsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a work item with the given id whose constraints set the charging requirement and
     * network type.
     */
    private static WorkItem work(String id, boolean charging, int networkType) {
        WorkItem.Constraints c = new WorkItem.Constraints();
        c.requiresCharging = charging;
        c.requiredNetworkType = networkType;
        return new WorkItem(id, c);
    }

    @Test
    public void descriptorFactoryRewindsTheFile() throws Exception {
        File file = new File(ctx.getCacheDir(), "d.bin");
        // Two bytes, so after one read the offset is 1 and a rewind can be seen.
        Files.write(file.toPath(), new byte[] {7, 8});
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        FileInputStream in = new FileInputStream(pfd.getFileDescriptor());
        // Moves the shared descriptor's offset past the first byte.
        in.read();
        ByteBufferFactory factory = new ByteBufferFactory(2);
        assertEquals(ParcelFileDescriptor.class, factory.getDataClass());
        assertSame(pfd, factory.build(pfd).rewindAndGet());
        // Reading 7 again shows the offset went back to 0; the stream shares the descriptor, so it
        // sees the rewind.
        assertEquals(7, in.read());
        in.close();
    }

    @Test
    public void constraintControllerChecksEachKind() {
        StateTracker tracker = new ChargingTracker(ctx);
        WorkItem w = work("a", true, 6);
        // hasConstraint for work a, by kind 0 to 4: only kinds 0 and 3 report a constraint.
        boolean[] expected = {true, false, false, true, false};
        for (int kind = 0; kind <= 4; kind++) {
            assertEquals("kind " + kind, expected[kind], new ConstraintController(tracker, kind).hasConstraint(w));
        }
        // Kinds 0 and 4 take a Boolean state, unlike kinds 2 and 3 below, which take a
        // NetworkState.
        assertTrue(new ConstraintController(tracker, 0).isConstrained(false));
        assertFalse(new ConstraintController(tracker, 4).isConstrained(true));
        NetworkState meteredUnvalidated = new NetworkState(true, false, true, true);
        // The same network state is constrained for kinds 2 and 3; setting only its third flag to
        // false leaves kind 3 unconstrained.
        assertTrue(new ConstraintController(tracker, 2).isConstrained(meteredUnvalidated));
        assertTrue(new ConstraintController(tracker, 3).isConstrained(meteredUnvalidated));
        assertFalse(new ConstraintController(tracker, 3).isConstrained(new NetworkState(true, false, false, true)));
        // Kind 2 casts its state to NetworkState, so a Boolean fails with ClassCastException
        // instead of returning a value.
        assertThrows(ClassCastException.class, () -> new ConstraintController(tracker, 2).isConstrained(true));
    }

    @Test
    public void workConstraintsTrackerFollowsTrackerState() {
        // No methods of the runner or callback are overridden.
        WorkConstraintsTracker tracker = new WorkConstraintsTracker(ctx, new TaskRunner() { }, new ConstraintsCallback() { });
        // a needs charging, b does not; both use network type 0.
        tracker.replaceCollection(List.of(work("a", true, 0), work("b", false, 0)));
        StateTracker charging = TrackerRegistry.getInstance(ctx, null).chargingTracker;
        // A null charging state counts as met, so a passes while charging is unknown.
        charging.setState(null);
        assertTrue(tracker.areAllConstraintsMet("a"));
        charging.setState(false);
        // Once charging is false, a fails, while b, which does not need charging, still passes.
        assertFalse(tracker.areAllConstraintsMet("a"));
        assertTrue(tracker.areAllConstraintsMet("b"));
        charging.setState(true);
        assertTrue(tracker.areAllConstraintsMet("a"));
        // reset should unregister from the charging tracker, leaving its listener list empty.
        tracker.reset();
        assertTrue(charging.listeners.isEmpty());
    }

    @Test
    public void databaseConfigFactoryOpensInNoBackupDirAndRefusesBadConfigs() {
        // Version 1 callback that creates table t on first open.
        OpenCallback callback = new OpenCallback(1) {
            public void onCreate(SQLiteDatabase db) { db.execSQL("CREATE TABLE t(x TEXT)"); }
            public void onUpgrade(SQLiteDatabase db, int o, int n) { }
        };
        DatabaseConfigFactory factory = new DatabaseConfigFactory(ctx);
        // The config carries a null context, yet the factory built with ctx still opens it.
        SQLiteOpenHelper helper = (SQLiteOpenHelper) factory.create(new HelperConfig(null, "frag.db", callback, false));
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO t VALUES (?)", new Object[] {"v"});
        db.close();
        // The stored name is the full path under the no-backup files directory, not the bare file
        // name.
        assertEquals(new File(ctx.getNoBackupFilesDir(), "frag.db").getPath(), helper.getDatabaseName());
        // An empty name, a null callback and a factory with a null context are each rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.create(new HelperConfig(ctx, "", callback, true)));
        assertThrows(IllegalArgumentException.class, () -> factory.create(new HelperConfig(ctx, "x.db", null, true)));
        assertThrows(IllegalArgumentException.class,
                () -> new DatabaseConfigFactory(null).create(new HelperConfig(ctx, "x.db", callback, true)));
    }

    @Test
    public void mediaBrowseRunnableServesOnlyConnectedClients() {
        List<String> calls = new ArrayList<>();
        // Records each search and custom action it receives; search returns a bundle, the action
        // returns null.
        BrowserService service = new BrowserService() {
            @Override
            protected Bundle onSearch(String query, Bundle extras, ConnectionRecord c) {
                calls.add("search " + query);
                return new Bundle();
            }

            @Override
            protected Bundle onCustomAction(String action, Bundle extras, ConnectionRecord c) {
                calls.add("action " + action);
                return null;
            }
        };
        List<Integer> codes = new ArrayList<>();
        ResultHandler handler = (code, data) -> codes.add(code);
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()));
        ServiceStub stub = new ServiceStub(service);
        ServiceCallbacks callbacks = new ServiceCallbacks(client);
        // Before the client has a connection record, running reaches neither method.
        new MediaBrowseRunnable(stub, callbacks, "news", null, handler, 0).run();
        assertTrue(calls.isEmpty());
        // Registering the client's binder in the service's connections lets the next runs through.
        service.mConnections.put(client.getBinder(), new ConnectionRecord());
        new MediaBrowseRunnable(stub, callbacks, "news", null, handler, 0).run();
        // The last argument picks the call: 0 ran a search with the query, 1 a custom action with
        // the string as the action.
        new MediaBrowseRunnable(stub, callbacks, "like", new Bundle(), handler, 1).run();
        assertEquals(List.of("search news", "action like"), calls);
        // Code 0 for the search that returned a bundle, -1 for the action that returned null.
        assertEquals(List.of(0, -1), codes);
    }

    @Test
    public void notificationBuilderTakesResourceIconsAndLimitsTitle() {
        int res = android.R.drawable.ic_media_play;
        // A 6000-character title should be cut to 5120 characters.
        NotificationBuilder action = new NotificationBuilder(res, "x".repeat(6000), null);
        assertEquals(res, action.iconResId);
        assertEquals(5120, action.title.length());
        assertNotNull(action.extras);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A bitmap icon has no resource id, so iconResId is 0.
        assertEquals(0, new NotificationBuilder(IconCompat.createWithBitmap(bitmap), "t", null).iconResId);
        NotificationBuilder none = new NotificationBuilder(0, "t", null);
        // With resource id 0 there is no icon; getIcon reads iconResId when called, so setting the
        // field afterwards yields an icon.
        assertNull(none.getIcon());
        none.iconResId = res;
        assertEquals(res, none.getIcon().getResId());
    }

    @Test
    public void popupDismissStopsTheLayoutListener() {
        View anchor = new View(ctx);
        int[] layouts = {0};
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> layouts[0]++;
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        anchor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Dismissing removes the listener from the anchor's observer, so the second pass does not
        // count and the total stays 1.
        new PopupDismissListener(new SpinnerPopup(anchor), listener).onDismiss();
        anchor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, layouts[0]);
    }

    @Test
    public void castGroupViewHolderFindsItsViews() {
        FrameLayout row = new FrameLayout(ctx);
        ImageView icon = new ImageView(ctx);
        // Each child gets the id the holder is expected to find.
        icon.setId(smpro.bobo.R.id.mr_cast_group_icon);
        ProgressBar bar = new ProgressBar(ctx);
        bar.setId(smpro.bobo.R.id.mr_cast_group_progress_bar);
        TextView name = new TextView(ctx);
        name.setId(smpro.bobo.R.id.mr_cast_group_name);
        row.addView(icon);
        row.addView(bar);
        row.addView(name);
        CastGroupViewHolder holder = new CastGroupViewHolder(new CastGroupAdapter(new CastDialog(ctx)), row);
        assertSame(icon, holder.icon);
        assertSame(bar, holder.progressBar);
        assertSame(name, holder.name);
        assertTrue(holder.iconSize > 0);
        // A row lacking these ids leaves the fields null instead of throwing.
        assertNull(new CastGroupViewHolder(new CastGroupAdapter(new CastDialog(ctx)), new FrameLayout(ctx)).name);
    }
}
