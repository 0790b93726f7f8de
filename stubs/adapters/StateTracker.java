// Stands in for WorkManager's ConstraintTracker: holds the current state, reads it when the first
// listener comes, and tells its listeners when it changes.
package adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public abstract class StateTracker {
    public final Context context;
    public final Set<BaseConstraintController> listeners = new LinkedHashSet<>();
    public Object state;

    protected StateTracker(Context context) {
        this.context = context;
    }

    protected abstract Object initialState();

    public final void addListener(BaseConstraintController listener) {
        if (!listeners.add(listener)) return;
        if (listeners.size() == 1) state = initialState();
        listener.onConstraintChanged(state);
    }

    public final void removeListener(BaseConstraintController listener) {
        listeners.remove(listener);
    }

    public final void setState(Object newState) {
        if (Objects.equals(state, newState)) return;
        state = newState;
        for (BaseConstraintController listener : new ArrayList<>(listeners)) listener.onConstraintChanged(newState);
    }
}
