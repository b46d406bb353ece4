package K6;

/** Holds value b. */
public class c_2 {
    public Object b;
}
