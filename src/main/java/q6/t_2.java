package q6;

import app.tasks4.ErrorCode;
import app.tasks4.FirestoreException;

/** Store helpers. */
public final class t_2 {
    /** The store exception for a failed call's status. */
    public static Exception g(ErrorCode status) {
        return new FirestoreException("Call failed: " + status, status);
    }
}
