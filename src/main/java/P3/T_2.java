package P3;

/** Listener that forwards to the analytics collector. */
public class T_2 {
    public final Q3.e_2 c;

    public T_2(Q3.e_2 collector) {
        this.c = collector;
    }
}
