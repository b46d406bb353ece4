package F0;

/** Listener that forwards to the analytics collector. */
public class V_2 {
    public final G0.f_2 c;

    public V_2(G0.f_2 collector) {
        this.c = collector;
    }
}
