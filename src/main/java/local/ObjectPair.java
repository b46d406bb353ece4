/*
 * Carries two untyped values together; callers cast each one back.
 */
package local;

/** Two values carried together. */
public class ObjectPair {
    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
