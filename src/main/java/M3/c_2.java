package M3;

/** Runs work under the event store's lock. */
public interface c_2 {
    Object n(b_2 section);
}
