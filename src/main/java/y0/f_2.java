package y0;

/** A ruby span: the ruby text and its position. */
public final class f_2 {
    public static final String c = "0", d = "1";
    public final String a;
    public final int b;

    public f_2(String text, int position) {
        a = text;
        b = position;
    }
}
