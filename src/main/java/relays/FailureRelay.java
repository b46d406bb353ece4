/*
 * An OnFailureListener that answers a pending call with the code "error", the exception's message
 * and no details.
 */
package relays;

import com.google.android.gms.tasks.OnFailureListener;

import components.PendingResult;

/** Replies to a call with a task's failure. */
public final class FailureRelay implements OnFailureListener {
    /**
     * onFailure casts this to PendingResult, so any other type throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public FailureRelay(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        ((PendingResult) target).error("error", e.getMessage(), null);
    }
}
