package adapters;

import android.app.Activity;

import java.lang.ref.WeakReference;

import lantevik.streambox.Util.AdsManager;

/**
 * Type 1 runs AdsManager's scheduled init for the activity held; other types do nothing.
 */
public final class DeferredAction implements Runnable {
    public final WeakReference<Activity> ref;
    public final int type;

    public DeferredAction(WeakReference<Activity> ref, int type) {
        this.ref = ref;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) AdsManager.runScheduledInit(ref);
    }
}
