package s2;

/** A builder that carries one value. */
public class e_2 {
    public final int kind;
    public final boolean flag;
    public Object c;

    public e_2(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
