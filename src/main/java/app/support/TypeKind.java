package app.support;

import names.SimpleName;

/** The primitive types, each paired with its array type ("Int" with "IntArray"). */
public enum TypeKind {
    BOOLEAN("Boolean"), CHAR("Char"), BYTE("Byte"), SHORT("Short"), INT("Int"), FLOAT("Float"), LONG("Long"), DOUBLE("Double");

    public final SimpleName typeName;
    public final SimpleName pairedTypeName;

    TypeKind(String name) {
        typeName = SimpleName.identifier(name);
        pairedTypeName = SimpleName.identifier(name + "Array");
    }
}
