package H8;

/** One write of a batch: type (ordinal + 1 of get, update, set, delete), path, data and options. */
public class y_2 {
    public int a;
    public String b;
    public Object c;
    public r_2 d = new r_2();
}
