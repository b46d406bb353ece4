package u9;

/** Receives a message for a web view. */
public interface c_2 {
    void c(String message);
}
