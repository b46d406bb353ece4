package t6;

/** A component that I6.l_2 wraps. */
public class b_2 {
}
