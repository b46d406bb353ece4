package oa;

/** An opaque value the code passes through. */
public class y_2 {
}
