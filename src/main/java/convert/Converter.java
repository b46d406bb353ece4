package convert;

/** Converts one value into another. */
public interface Converter {
    Object apply(Object value);
}
