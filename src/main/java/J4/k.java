package J4;

/** An event sent to one listener. */
public interface k {
    void invoke(Object listener);
}
