package D6;

import java.util.Map;

/** Custom signals built from the builder's map. */
public class c_2 {
    public final Map<String, String> a;

    @SuppressWarnings("unchecked")
    public c_2(s2.e_2 builder) {
        this.a = (Map<String, String>) builder.c;
    }
}
