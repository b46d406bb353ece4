package ra;

/** An opaque value the code passes through. */
public class x_2 {
}
