package m6;

import java.util.Map;

/** The fields of a document, nested maps for nested fields. */
public class l_2 {
    public final Map<String, Object> a;

    public l_2(Map<String, Object> a) {
        this.a = a;
    }
}
