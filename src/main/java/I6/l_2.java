package I6;

/** Wraps component a. */
public class l_2 {
    public final t6.b_2 a;

    public l_2(t6.b_2 a) {
        this.a = a;
    }
}
