/*
 * Unit tests for small library-style classes: a parent/child coroutine pair, a buffer factory, a
 * cancel-listener holder, a change tracker, a client-info value class and an adapter that feeds
 * Maybe and Single sinks. Two recording helpers capture what reaches them. Co keeps every state
 * passed to afterResume, and Rec keeps each sink signal in arrival order, with "sub" and "done"
 * marking subscribe and complete. Each test drives one class through a fixed call sequence and
 * then checks its fields or the recorded lists.
 */
package adapters;

import static org.junit.Assert.*;

import androidx.core.os.CancellationSignal;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LibraryFragmentsTest {

    /**
     * Coroutine whose afterResume only records the state, so a test can tell whether a completion
     * reached it and with what result.
     */
    static class Co extends AbstractCoroutine {
        final List<Object> resumed = new ArrayList<>();

        Co(CoroutineContextBase parent) {
            super(parent, true);
        }

        @Override
        protected void afterResume(Object state) {
            resumed.add(state);
        }
    }

    static class Rec implements MaybeSink, SingleSink {
        final List<Object> got = new ArrayList<>();
        public void onSubscribe(Disposal d) { got.add("sub"); }
        public void onSuccess(Object v) { got.add(v); }
        public void onError(Throwable e) { got.add(e); }
        public void onComplete() { got.add("done"); }
    }

    @Test
    public void coroutineCompletesOnceAfterItsChildren() {
        Co parent = new Co(new CoroutineContextBase());
        // The child is built on the parent's context before the parent runs, so the parent's own
        // result has to wait for this child.
        Co child = new Co(parent.context);
        parent.dispatch(StartMode.UNDISPATCHED, parent, (r, c) -> "done");
        // After its block returns "done" the parent is neither completed nor resumed, because its
        // child has not finished yet.
        assertFalse(parent.completed);
        assertTrue(parent.resumed.isEmpty());
        Object[] seen = new Object[1];
        child.dispatch(StartMode.UNDISPATCHED, child, (r, c) -> {
            // Captures the thread's current context from inside the block; it must be the child's
            // context while the block runs and null again once dispatch returns.
            seen[0] = CoroutineHelpers.CURRENT.get();
            throw new IllegalStateException("boom");
        });
        assertSame(child.context, seen[0]);
        assertNull(CoroutineHelpers.CURRENT.get());
        // The thrown exception becomes the child's ExceptionalState instead of escaping dispatch.
        assertEquals("boom", ((ExceptionalState) child.state).cause.getMessage());
        // Once the child has finished, even by failing, the parent takes the result its own block
        // returned.
        assertEquals("done", parent.state);
        // A second resumeWith on the completed parent is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> parent.resumeWith("again"));

        Co lazy = new Co(new CoroutineContextBase());
        // A LAZY start does not run the block, so the coroutine stays uncompleted.
        lazy.dispatch(StartMode.LAZY, lazy, (r, c) -> "x");
        assertFalse(lazy.completed);
        // The ATOMIC start runs this block; the resumed list then holds only "atomic", so the lazy
        // block's "x" never produced a result.
        lazy.dispatch(StartMode.ATOMIC, lazy, new SuspendLambdaBase() {
            public Object invoke(Object r, ContinuationBase c) { return "atomic"; }
        });
        assertEquals(List.of("atomic"), lazy.resumed);
    }

    @Test
    public void bufferFactoryRewindsAndObjectTypeHasNoDataClass() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 2, 3});
        // Reading one byte moves the position to 1, so a position of 0 after rewindAndGet shows
        // the factory rewinds the buffer it wraps.
        buffer.get();
        ByteBufferFactory factory = new ByteBufferFactory(0);
        assertEquals(ByteBuffer.class, factory.getDataClass());
        assertEquals(0, ((ByteBuffer) factory.build(buffer).rewindAndGet()).position());
        // Type 1 hands back any object unchanged and has no data class to report.
        assertEquals("x", new ByteBufferFactory(1).build("x").rewindAndGet());
        assertThrows(UnsupportedOperationException.class, () -> new ByteBufferFactory(1).getDataClass());
    }

    @Test
    public void cancelStateNotifiesOnlyANewListenerAfterCancel() {
        CancelState state = new CancelState();
        int[] calls = {0};
        CancellationSignal.OnCancelListener listener = () -> calls[0]++;
        state.setCancelListener(listener);
        state.isCanceled = true;
        // Setting the same listener again after cancellation does not call it; only a different
        // listener is invoked at once, which is why the count goes from 0 straight to 10.
        state.setCancelListener(listener);
        assertEquals(0, calls[0]);
        state.setCancelListener(() -> calls[0] += 10);
        assertEquals(10, calls[0]);
        // Passing null clears the stored listener.
        state.setCancelListener(null);
        assertNull(state.onCancelListener);
    }

    @Test
    public void changeTrackerReportsEachTransitionOnce() {
        ChangeTracker tracker = new ChangeTracker(3);
        // With nothing marked dirty, collectChanges returns null.
        assertNull(tracker.collectChanges());
        tracker.values[0] = 2;
        tracker.values[1] = -3;
        tracker.dirty = true;
        // With values {2, -3, 0} the first collection reports 1 at index 0 and 0 elsewhere, so the
        // negative entry at index 1 yields no change.
        assertArrayEquals(new int[] {1, 0, 0}, tracker.collectChanges());
        tracker.dirty = true;
        // Marked dirty again with the same values, it returns null: a transition is not reported
        // twice.
        assertNull(tracker.collectChanges());
        // Clearing pendingSync and returning index 0 to 0 produces a new report, 2 at that index.
        tracker.pendingSync = false;
        tracker.values[0] = 0;
        tracker.dirty = true;
        assertArrayEquals(new int[] {2, 0, 0}, tracker.collectChanges());
    }

    @Test
    public void clientInfoComparesByAndroidInfo() {
        ClientInfo a = new ClientInfo(new AndroidInfo("Pixel", 35));
        ClientInfo b = new ClientInfo(new AndroidInfo("Pixel", 35));
        // Two ClientInfo objects over equal AndroidInfo values are equal and hash alike; a
        // different model string, or an object of another type, is not equal.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ClientInfo(new AndroidInfo("TV", 35)));
        assertNotEquals(a, "Pixel");
        assertTrue(a.toString().startsWith("ClientInfo{clientType=ANDROID_FIREBASE, androidClientInfo="));
    }

    @Test
    public void observerAdapterRefusesSecondSubscriptionAndMapsSignals() {
        Rec maybe = new Rec();
        ObserverAdapter adapter = new ObserverAdapter(maybe, 0);
        boolean[] disposed = new boolean[2];
        adapter.onSubscribe(() -> disposed[0] = true);
        // A second onSubscribe disposes the incoming Disposal and keeps the first, so only
        // disposed[1] flips.
        adapter.onSubscribe(() -> disposed[1] = true);
        assertArrayEquals(new boolean[] {false, true}, disposed);
        // dispose() disposes the kept upstream and replaces the field with the DISPOSED marker.
        adapter.dispose();
        assertTrue(disposed[0]);
        assertSame(DisposalHelper.DISPOSED, adapter.upstream);
        // onComplete after dispose still reaches the sink, which then holds "sub" from the first
        // subscription and "done".
        adapter.onComplete();
        assertEquals(List.of("sub", "done"), maybe.got);

        Rec flag = new Rec();
        // Mode 1 turns completion into onSuccess(true) and a success value into onSuccess(false),
        // while mode 2 maps a success value to false. No onSubscribe is called here, so the lists
        // hold only these values.
        ObserverAdapter maybeFlag = new ObserverAdapter(flag, 1);
        maybeFlag.onComplete();
        maybeFlag.onSuccess("v");
        Rec single = new Rec();
        ObserverAdapter singleFlag = new ObserverAdapter(single, 2);
        singleFlag.onSuccess("v");
        assertEquals(List.of(true, false), flag.got);
        assertEquals(List.of(false), single.got);
    }
}
