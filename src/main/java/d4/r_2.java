package d4;

/** A value passed on as it is. */
public class r_2 {
}
