package N5;

/** Takes breadcrumbs for crash reporter core a. */
public class r_2 {
    public final q_2 a;

    public r_2(q_2 a) {
        this.a = a;
    }
}
