package app.state;

/** Something whose current value can be read. */
public interface StateSource {
    Object currentValue();
}
