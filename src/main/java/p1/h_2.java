package p1;

/** A subtitle parser factory; e9_3 is the one that parses none. */
public class h_2 {
    public static final h_2 e9_3 = new h_2();
}
