package t4;

/** Id of a media period. */
public class x_2 {
}
