/*
 * Holds a class declaration whose container, name and storage are fixed when it is made, while
 * modality (FINAL until changed), visibility, type parameters, type constructor and supertypes are
 * public fields filled in afterwards. classType() builds the class's own type from typeConstructor
 * and typeParameters on its first call and caches it, so both fields must be set before that first
 * call, or from defaultType().
 */
package impl;

import app.descriptors.Classifier;

import descriptors.Modality;
import descriptors.Visibility;

import fragments.PackageFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import names.SimpleName;

import storage.Storage;

import types.BasicType;
import types.ClassTypeConstructor;

/** A class declaration whose parts are set one by one after it is made. */
public final class MutableClass implements Classifier {
    public final PackageFragment container;
    private final SimpleName name;
    public final Storage storage;
    public Modality modality = Modality.FINAL;
    public Visibility visibility;
    public List typeParameters;
    public ClassTypeConstructor typeConstructor;
    public final Collection supertypes = new ArrayList();
    private BasicType classType;

    public MutableClass(PackageFragment container, SimpleName name, Storage storage) {
        this.container = container;
        this.name = name;
        this.storage = storage;
    }

    public SimpleName getName() {
        return name;
    }

    /** The class's own type, with its type parameters as arguments; the same object each time. */
    public synchronized BasicType classType() {
        // The synchronized check builds the type once even under concurrent calls, and a null
        // typeParameters yields a type with an empty argument list.
        if (classType == null) {
            classType = new BasicType(typeConstructor, typeParameters != null ? typeParameters : new ArrayList());
        }
        return classType;
    }

    public BasicType defaultType() {
        return classType();
    }

    public static void reportNull(int index) {
        throw new IllegalStateException("@NotNull value " + index + " of MutableClass must not be null");
    }
}
