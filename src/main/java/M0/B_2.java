package M0;

/** Id of a media period. */
public class B_2 {
}
