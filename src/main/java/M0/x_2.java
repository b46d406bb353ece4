package M0;

/** Data of a media load. */
public class x_2 {
}
