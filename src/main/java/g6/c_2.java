package g6;

/** A sum over a field, for an aggregate query. */
public class c_2 {
    public final s_2 a;
    public final String b;

    public c_2(s_2 field, String operator) {
        a = field;
        b = operator;
    }
}
