package descriptors;

/** Where a declaration can be seen from. */
public final class Visibility {
    public final String name;

    public Visibility(String name) {
        this.name = name;
    }
}
