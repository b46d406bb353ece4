/*
 * Stores one type parameter of a MutableClass: its owner, variance, name and index, all fixed when
 * it is made. Instances come only from create(), since the constructor is private.
 */
package impl;

import names.SimpleName;

import storage.Storage;

import types.Variance;

/** A class's type parameter. */
public final class TypeParameterImpl {
    public final MutableClass owner;
    public final Variance variance;
    public final SimpleName name;
    public final int index;

    private TypeParameterImpl(MutableClass owner, Variance variance, SimpleName name, int index) {
        this.owner = owner;
        this.variance = variance;
        this.name = name;
        this.index = index;
    }

    public static TypeParameterImpl create(MutableClass owner, Variance variance, SimpleName name, int index, Storage storage) {
        return new TypeParameterImpl(owner, variance, name, index);
    }
}
