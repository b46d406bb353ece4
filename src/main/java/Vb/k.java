package Vb;

/** A call that hands its callbacks on; c is the call it wraps. */
public class k implements c_2 {
    public final c_2 c;

    public k(c_2 delegate) {
        this.c = delegate;
    }

    @Override
    public boolean isCanceled() {
        return c.isCanceled();
    }
}
