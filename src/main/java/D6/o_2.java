package D6;

/** One remote-config value and where it came from (b: 0 static, 1 default, 2 remote). */
public final class o_2 {
    public final String a;
    public final int b;

    public o_2(String value, int source) {
        a = value;
        b = source;
    }
}
