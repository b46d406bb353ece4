package g6;

/** An average over a field, for an aggregate query. */
public class a_2 {
    public final s_2 a;
    public final String b;

    public a_2(s_2 field, String operator) {
        a = field;
        b = operator;
    }
}
