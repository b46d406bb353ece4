package I0;

/** A pending media event: window index and period. */
public class e_2 {
    public final int a;
    public final M0.B_2 b;

    public e_2(int windowIndex, M0.B_2 periodId) {
        this.a = windowIndex;
        this.b = periodId;
    }
}
