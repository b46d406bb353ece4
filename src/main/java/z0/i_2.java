package z0;

/** One listener of a listener set: its event flags, whether it saw an event, whether it was released. */
public final class i_2 {
    public final Object a;
    public final J4.l_2 b = new J4.l_2();
    public boolean c;
    public boolean d;

    public i_2(Object listener) {
        a = listener;
    }
}
