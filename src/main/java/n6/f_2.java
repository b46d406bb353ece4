package n6;

import java.util.Set;

/** The dotted field paths a write touches. */
public class f_2 {
    public final Set<String> a;

    public f_2(Set<String> a) {
        this.a = a;
    }
}
