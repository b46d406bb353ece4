/*
 * Builds one class descriptor at class load and publishes it through objectDescriptor. The
 * descriptor is an abstract class named by KnownNames.CLASS_NAME, in a package fragment for
 * PACKAGE_NAME, with default visibility and a single type parameter T. The steps must run in
 * order, since the type constructor reads the parameters and supertypes already stored on the
 * descriptor.
 */
package app.support;

import util.StoreLog;

import types.ClassTypeConstructor;
import types.Variance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import descriptors.Constructor;
import descriptors.Modality;
import descriptors.Visibilities;
import descriptors.Visibility;

import fragments.PackageFragment;

import impl.ConstructorImpl;
import impl.MutableClass;
import impl.TypeParameterImpl;

import modules.Module;
import modules.ModuleHolder;

import app.names.QualifiedName;
import names.SimpleName;

import storage.LockingStorage;
import storage.Storage;

public abstract class TypeParameterHolder {
    public static final MutableClass objectDescriptor;

    static {
        Module module = ModuleHolder.MODULE;
        QualifiedName packageName = KnownNames.PACKAGE_NAME;
        PackageFragment fragment = new PackageFragment(module, packageName, 1);
        SimpleName className = KnownNames.CLASS_NAME.shortName();
        Storage storage = LockingStorage.UNLOCKED;
        MutableClass descriptor = new MutableClass(fragment, className, storage);
        descriptor.modality = Modality.ABSTRACT;
        Visibility visibility = Visibilities.DEFAULT;
        if (visibility == null) {
            MutableClass.reportNull(9);
            throw null;
        }
        descriptor.visibility = visibility;
        // T takes IN_VARIANCE at index 0.
        List parameters = StoreLog.listOf(TypeParameterImpl.create(descriptor, Variance.IN_VARIANCE, SimpleName.identifier("T"), 0, storage));
        // Type parameters may be set only once; on this fresh descriptor the field is still null,
        // so the check passes.
        if (descriptor.typeParameters != null) {
            throw new IllegalStateException("Type parameters are already set for " + descriptor.getName());
        }
        descriptor.typeParameters = new ArrayList(parameters);
        descriptor.typeConstructor = new ClassTypeConstructor(descriptor, descriptor.typeParameters, descriptor.supertypes, descriptor.storage);
        // The constructor set is empty, so the loop that assigns return types never runs.
        Set constructors = Collections.EMPTY_SET;
        if (constructors == null) {
            MutableClass.reportNull(13);
            throw null;
        }
        Iterator it = constructors.iterator();
        while (it.hasNext()) {
            ((ConstructorImpl) ((Constructor) it.next())).returnType = descriptor.classType();
        }
        // Assigned last, so the field only ever holds the fully configured descriptor.
        objectDescriptor = descriptor;
    }
}
