package s5;

import java.util.Arrays;

/** Builds a list of the items it was given. */
public class G_2 {
    private final Object[] items;

    public G_2(Object... items) {
        this.items = items;
    }

    public e0 g() {
        return new e0(Arrays.asList(items));
    }
}
