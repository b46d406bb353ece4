package n4;

/** A clock. */
public interface a_2 {
    long a();
}
