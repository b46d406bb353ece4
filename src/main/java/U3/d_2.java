package U3;

/** An opaque value the code passes through. */
public class d_2 {
}
