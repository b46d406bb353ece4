package B8;

/** Holds the stream that incoming messages go to. */
public class b_2 {
    public final Object e;

    public b_2(Object stream) {
        e = stream;
    }
}
