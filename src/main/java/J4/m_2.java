package J4;

/** One listener of a listener set: its event flags, whether it saw an event, whether it was released. */
public final class m_2 {
    public final Object a;
    public final l_2 b = new l_2();
    public boolean c;
    public boolean d;

    public m_2(Object listener) {
        a = listener;
    }
}
