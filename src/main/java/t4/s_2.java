package t4;

/** Data of a media load. */
public class s_2 {
}
