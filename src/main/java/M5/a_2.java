package M5;

/** A source of breadcrumbs: d sets the receiver they go to. */
public interface a_2 {
    void d(N5.r_2 receiver);
}
