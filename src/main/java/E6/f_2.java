package E6;

/** A value handed to a consumer with its name. */
public class f_2 {
}
