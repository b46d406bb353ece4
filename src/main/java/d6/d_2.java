package d6;

import java.util.Map;

/** JSON encoding settings: a object encoders and b value encoders by type, c for any other type, d drops null fields. */
public class d_2 {
    public final Map<Class<?>, c_2> a;
    public final Map<Class<?>, c_2> b;
    public final c_2 c;
    public final boolean d;

    public d_2(Map<Class<?>, c_2> a, Map<Class<?>, c_2> b, c_2 c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
