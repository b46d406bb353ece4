package y0;

/** A span that sets its text horizontally inside vertical text. */
public final class e_2 {
}
