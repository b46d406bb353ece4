package U3;

/** An opaque value the code passes through. */
public class b_2 {
}
