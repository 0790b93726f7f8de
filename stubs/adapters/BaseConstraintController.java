// Stands in for WorkManager's ConstraintController: the ids of the work items that need its
// constraint, the tracker's current value, and the listener told whether the constraint is met.
package adapters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseConstraintController {
    public final StateTracker tracker;
    public final List<String> matchingIds = new ArrayList<>();
    public Object currentValue;
    public ConstraintListener callback;

    protected BaseConstraintController(StateTracker tracker) {
        this.tracker = tracker;
    }

    public abstract boolean hasConstraint(WorkItem workSpec);

    public abstract boolean isConstrained(Object value);

    public final void replace(Collection<?> workSpecs) {
        matchingIds.clear();
        for (Object item : workSpecs) {
            if (hasConstraint((WorkItem) item)) matchingIds.add(((WorkItem) item).id);
        }
        if (matchingIds.isEmpty()) tracker.removeListener(this);
        else tracker.addListener(this);
        updateCallback(callback, currentValue);
    }

    public final void onConstraintChanged(Object value) {
        currentValue = value;
        updateCallback(callback, value);
    }

    public final void updateCallback(ConstraintListener listener, Object value) {
        if (matchingIds.isEmpty() || listener == null) return;
        if (value == null || isConstrained(value)) listener.onConstraintNotMet(matchingIds);
        else listener.onConstraintMet(matchingIds);
    }
}
