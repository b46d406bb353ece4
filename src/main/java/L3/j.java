package L3;

/** Holds an event target or a call. */
public class j {
    public Object d;
}
