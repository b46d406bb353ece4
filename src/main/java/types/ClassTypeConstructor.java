/*
 * Holds what a class gives as a type constructor: its declaration, type parameters, supertypes,
 * and the Storage that keeps its lazily computed values.
 */
package types;

import impl.MutableClass;

import java.util.Collection;
import java.util.List;

import storage.Storage;

/** The type constructor of a class: its parameters and supertypes. */
public final class ClassTypeConstructor {
    public final MutableClass declaration;
    public final List parameters;
    public final Collection supertypes;
    public final Storage storage;

    public ClassTypeConstructor(MutableClass declaration, List parameters, Collection supertypes, Storage storage) {
        this.declaration = declaration;
        this.parameters = parameters;
        this.supertypes = supertypes;
        this.storage = storage;
    }

    @Override
    public String toString() {
        // The text is read from the declaration's name each time toString runs, and
        // BasicType.toString prints it first.
        return declaration.getName().asString();
    }
}
