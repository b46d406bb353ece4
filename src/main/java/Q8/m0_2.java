package Q8;

import app.tasks4.ErrorCode;

/** A call failed with a status, given as its code (unchecked form). */
public class m0_2 extends RuntimeException {
    public final ErrorCode b;

    public m0_2(ErrorCode status) {
        super(status.name());
        b = status;
    }
}
