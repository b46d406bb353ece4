package app.callbacks;

/** Receives a value. */
public interface ValueListener {
    void onValue(Object value);
}
