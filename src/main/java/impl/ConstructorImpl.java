package impl;

import descriptors.Constructor;

import types.BasicType;

/** A constructor; its return type is its class's type. */
public final class ConstructorImpl implements Constructor {
    public BasicType returnType;
}
