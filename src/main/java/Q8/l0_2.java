package Q8;

import app.tasks4.ErrorCode;

/** A call failed with a status, given as its code (checked form). */
public class l0_2 extends Exception {
    public final ErrorCode b;

    public l0_2(ErrorCode status) {
        super(status.name());
        b = status;
    }
}
