package q6;

/** A marker for store callbacks. */
public interface q_2 {
}
