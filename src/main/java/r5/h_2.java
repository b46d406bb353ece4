package r5;

/** A marker for media callbacks. */
public interface h_2 {
}
