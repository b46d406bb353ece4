package Q8;

/** A step run when a result arrives. */
public interface e_2 {
    void b();
}
