package pa;

/** An opaque value the code passes through. */
public class h_2 {
}
