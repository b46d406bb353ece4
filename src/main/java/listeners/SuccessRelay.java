/*
 * Forwards each success result unchanged to target, which must implement OnSuccessListener or
 * onSuccess throws ClassCastException; kind is kept alongside target.
 */
package listeners;

import com.google.android.gms.tasks.OnSuccessListener;

/** Hands a task's result to the target listener. */
public final class SuccessRelay implements OnSuccessListener {
    public final Object target;
    public final int kind;

    public SuccessRelay(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        ((OnSuccessListener) target).onSuccess(result);
    }
}
