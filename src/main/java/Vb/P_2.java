package Vb;

/** Response of an HTTP call. */
public class P_2 {
}
