package Ma;

/** An opaque value the code passes through. */
public class f_2 {
}
