package z0;

/** An event sent to one listener. */
public interface g_2 {
    void invoke(Object listener);
}
