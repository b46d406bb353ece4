package x8;

/** Handles the method calls of a channel. */
public interface p_2 {
    void onMethodCall(o_2 call, q_2 result);
}
