/*
 * Lazily creates and caches one MutableClass per name in the built-ins package, and later lookups
 * return the same instance. findClassifier and memberScope route lookups to classByName, which is
 * synchronized so two threads doing a first lookup for one name cannot create two classes. Each
 * new class gets an empty type-parameter list and a type constructor built over that list and its
 * supertypes, and it shares this object's storage.
 */
package app.support;

import app.descriptors.Classifier;
import app.names.QualifiedName;

import fragments.PackageFragment;

import impl.MutableClass;

import java.util.ArrayList;
import java.util.HashMap;

import modules.ModuleHolder;

import names.SimpleName;

import storage.LockingStorage;

import types.ClassTypeConstructor;

/** The built-in classes: each name gets one class, made on first lookup in the built-ins package. */
public class BuiltIns {
    public final LockingStorage storage;
    private final PackageFragment builtInsPackage;
    private final HashMap<String, MutableClass> classes = new HashMap<>();

    public BuiltIns(LockingStorage storage) {
        this.storage = storage;
        this.builtInsPackage = new PackageFragment(ModuleHolder.MODULE, KnownNames.PACKAGE_NAME, 0);
    }

    /** The scope the built-in classes are found in. */
    public BuiltIns memberScope() {
        return this;
    }

    public Classifier findClassifier(SimpleName name) {
        return classByName(name.asString());
    }

    public synchronized MutableClass classByName(String name) {
        MutableClass cls = classes.get(name);
        if (cls == null) {
            cls = new MutableClass(builtInsPackage, SimpleName.identifier(name), storage);
            // The list must be set before the type constructor is built, because the constructor
            // is given this same list.
            cls.typeParameters = new ArrayList();
            cls.typeConstructor = new ClassTypeConstructor(cls, cls.typeParameters, cls.supertypes, storage);
            classes.put(name, cls);
        }
        return cls;
    }

    public static void reportNull(int index) {
        throw new IllegalStateException("@NotNull value " + index + " of BuiltIns must not be null");
    }
}
