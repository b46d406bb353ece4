package s5;

import java.util.ArrayList;
import java.util.Collection;

/** A list built once. */
public class e0 extends ArrayList<Object> {
    public e0(Collection<?> items) {
        super(items);
    }
}
