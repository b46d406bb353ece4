package H8;

/** Request for one document: path, data, options, source and server-timestamp behaviour. */
public class k {
    public String a;
    public Object b;
    public r_2 c = new r_2();
    public Object d;
    public Object e;
}
