package w0;

/** Scratch period of a timeline. */
public class H_2 {
}
