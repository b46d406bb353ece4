/*
 * Wraps one name string with value equality, so two instances made from equal text are equal and
 * hash alike, and toString gives back the raw text.
 */
package names;

/** A name of one segment. */
public final class SimpleName {
    private final String name;

    /**
     * Private, so instances come only from identifier.
     */
    private SimpleName(String name) {
        this.name = name;
    }

    public static SimpleName identifier(String name) {
        return new SimpleName(name);
    }

    public String asString() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SimpleName && name.equals(((SimpleName) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
