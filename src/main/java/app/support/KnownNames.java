package app.support;

import app.names.QualifiedName;

import names.SimpleName;

/** Names of built-in declarations: the four integer types listed in order, and the built-ins package and class. */
public final class KnownNames {
    public static final SimpleName LISTED_FIRST = SimpleName.identifier("Int");
    public static final SimpleName LISTED_SECOND = SimpleName.identifier("Byte");
    public static final SimpleName LISTED_THIRD = SimpleName.identifier("Short");
    public static final SimpleName LISTED_FOURTH = SimpleName.identifier("Long");
    public static final QualifiedName PACKAGE_NAME = new QualifiedName("kotlin");
    public static final QualifiedName CLASS_NAME = new QualifiedName("kotlin.Comparable");

    private KnownNames() {
    }
}
