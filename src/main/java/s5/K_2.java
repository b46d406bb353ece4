/*
 * A list holding a new ArrayList copy of the given items, made only through r.
 */
package s5;

import java.util.Collection;

/** A copied list. */
public class K_2 extends e0 {
    private K_2(Collection<?> items) {
        super(items);
    }

    public static K_2 r(Collection<?> items) {
        return new K_2(items);
    }
}
