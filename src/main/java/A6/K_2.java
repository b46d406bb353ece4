package A6;

/** Holds a web view. */
public class K_2 {
    public Object e;
}
