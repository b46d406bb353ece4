/*
 * Wraps a dotted name string, compares and hashes by that string, and derives its last segment as
 * a simple name.
 */
package app.names;

/** A dotted name such as "kotlin.internal.NoInfer". */
public final class QualifiedName {
    private final String name;

    public QualifiedName(String name) {
        this.name = name;
    }

    /** The last segment: "NoInfer" for "kotlin.internal.NoInfer". */
    public names.SimpleName shortName() {
        // lastIndexOf gives -1 for an undotted name, so "Foo" yields "Foo" whole.
        return names.SimpleName.identifier(name.substring(name.lastIndexOf('.') + 1));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QualifiedName && name.equals(((QualifiedName) other).name);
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
