package I9;

/** A web-view controller: the holder of its view and the callback that gets its messages. */
public class h_2 {
    public A6.K_2 e;
    public u9.c_2 d;
}
