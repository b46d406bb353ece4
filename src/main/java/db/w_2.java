package db;

/** An opaque value the code passes through. */
public class w_2 {
}
