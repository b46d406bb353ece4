package F0;

/** Holds an analytics collector. */
public class c0 {
    public Object j;
}
