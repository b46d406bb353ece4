package M3;

/** A piece of work run while the event store is locked. */
public interface b_2 {
    Object a();
}
