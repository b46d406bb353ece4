package Vb;

/** An HTTP call. */
public interface c_2 {
    boolean isCanceled();
}
