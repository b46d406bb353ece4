package Jb;

/** A key of a cached value. */
public class p_2 {
}
