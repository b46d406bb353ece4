package G5;

/** Holds the receiver that result codes go to. */
public class b_2 {
    public final Object e;

    public b_2(Object receiver) {
        e = receiver;
    }
}
