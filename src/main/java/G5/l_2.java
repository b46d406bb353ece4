package G5;

/** The owner that asks for a token. */
public class l_2 {
}
