package descriptors;

/** Whether a declaration can be overridden. */
public enum Modality {
    FINAL, OPEN, ABSTRACT
}
