package descriptors;

/** What kind of class a declaration is. */
public enum ClassKind {
    CLASS, INTERFACE, ENUM_CLASS, OBJECT
}
