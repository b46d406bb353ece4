package Za;

/** A node of a listener list: c the listener, d the next node. */
public class b_2 {
    public final Runnable c;
    public b_2 d;

    public b_2(Runnable c, b_2 d) {
        this.c = c;
        this.d = d;
    }
}
