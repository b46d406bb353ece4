package M3;

/** Thrown when the event store's lock can't be taken in time. */
public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }
}
