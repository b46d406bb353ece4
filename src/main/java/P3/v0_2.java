package P3;

/** Scratch period of a timeline. */
public class v0_2 {
}
