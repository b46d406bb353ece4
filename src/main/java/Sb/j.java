package Sb;

/** A persistent-cache index manager; b is the client provider it works through. */
public class j {
    public Object b;
}
