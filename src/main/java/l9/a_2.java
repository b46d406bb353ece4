package l9;

/** An opaque value the code passes through. */
public class a_2 {
}
