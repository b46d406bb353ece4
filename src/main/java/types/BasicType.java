/*
 * A type value pairing a class type constructor with its type argument list.
 */
package types;

import java.util.List;

/** A type: its constructor and its type arguments. */
public final class BasicType {
    public final ClassTypeConstructor constructor;
    public final List arguments;

    public BasicType(ClassTypeConstructor constructor, List arguments) {
        this.constructor = constructor;
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        // A constructor named Map with arguments K and V prints as Map[K, V]; with no arguments it
        // prints just Map.
        return constructor.toString() + (arguments.isEmpty() ? "" : arguments.toString());
    }
}
