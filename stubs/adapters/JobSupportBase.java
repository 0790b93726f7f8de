// Stands in for kotlinx.coroutines.JobSupport: a job that completes once with its result, and only
// after all its children have completed.
package adapters;

import java.util.ArrayList;
import java.util.List;

public abstract class JobSupportBase implements JobBase {
    public Object state;
    public boolean completed;
    private boolean completing;
    private Object proposed;
    private JobSupportBase parent;
    private final List<JobSupportBase> children = new ArrayList<>();

    /**
     * active is ignored, while kotlinx starts the job inactive when it is false.
     */
    public JobSupportBase(boolean active) {
    }

    public final void initParentJob(JobBase parent) {
        if (parent == null) return;
        this.parent = (JobSupportBase) parent;
        this.parent.children.add(this);
    }

    public final synchronized Object makeCompletingOnce(Object proposedUpdate) {
        if (completing) {
            throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with " + proposedUpdate);
        }
        completing = true;
        proposed = proposedUpdate;
        return tryFinish() ? proposedUpdate : JobMarkers.COMPLETING_WAITING_CHILDREN;
    }

    /**
     * A failed child never cancels its parent here, unlike kotlinx.
     */
    private boolean tryFinish() {
        for (JobSupportBase child : children) {
            if (!child.completed) return false;
        }
        state = proposed;
        completed = true;
        onCompletionInternal(state);
        if (parent != null && parent.completing && !parent.completed) parent.tryFinish();
        return true;
    }

    public void onCompletionInternal(Object state) {
    }

    public void handleOnCompletionException(CoroutineException exception) {
        throw exception;
    }

    public String cancelMessage() {
        return "Job was cancelled";
    }

    protected void afterResume(Object state) {
    }
}
