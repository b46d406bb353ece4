package s5;

import java.util.ArrayList;
import java.util.Collection;

/** A list built once. */
public class e0<E> extends ArrayList<E> {
    public e0(Collection<? extends E> items) {
        super(items);
    }
}
