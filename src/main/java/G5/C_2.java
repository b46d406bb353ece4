package G5;

/** A token result; c is the token. */
public class C_2 {
    public final Object a;
    public final Object b;
    public final String c;

    public C_2(Object a, Object b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
