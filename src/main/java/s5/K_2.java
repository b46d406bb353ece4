package s5;

import java.util.Collection;

/** A copied list. */
public class K_2<E> extends e0<E> {
    private K_2(Collection<? extends E> items) {
        super(items);
    }

    public static <E> K_2<E> r(Collection<? extends E> items) {
        return new K_2<>(items);
    }
}
