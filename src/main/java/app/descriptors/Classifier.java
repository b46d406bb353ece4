package app.descriptors;

/** A declared class, interface or type alias that a name resolves to. */
public interface Classifier {
}
