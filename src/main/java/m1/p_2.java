package m1;

/** A media value passed on as it is. */
public class p_2 {
}
