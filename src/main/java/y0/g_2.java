package y0;

/** A text emphasis span: mark shape, mark fill and position. */
public final class g_2 {
    public static final String d = "0", e = "1", f = "2";
    public final int a;
    public final int b;
    public final int c;

    public g_2(int markShape, int markFill, int position) {
        a = markShape;
        b = markFill;
        c = position;
    }
}
