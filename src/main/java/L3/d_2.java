package L3;

import java.util.List;

/** Where logged events wait for their upload. */
public interface d_2 {
    /** Drops the events older than the store keeps; returns how many. */
    int a();

    /** Takes out the waiting events of a context. */
    List<Long> b(E3.j context);
}
