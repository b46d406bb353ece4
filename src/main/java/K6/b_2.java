package K6;

/** Supplies a value when asked. */
public interface b_2 {
    Object get();
}
