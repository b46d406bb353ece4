package A4;

/** Holds an event target. */
public class f_2 {
    public Object d;
}
