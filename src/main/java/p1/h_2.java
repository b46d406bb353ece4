package p1;

/** A subtitle parser factory; UNSUPPORTED is the one that parses none. */
public class h_2 {
    public static final h_2 UNSUPPORTED = new h_2();
}
