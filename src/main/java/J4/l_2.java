package J4;

import java.util.BitSet;

/** Collects the event flags a listener has seen. */
public final class l_2 {
    public final BitSet c = new BitSet();

    public void a(int flag) {
        c.set(flag);
    }
}
