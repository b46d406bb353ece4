package F0;

/** Schedules the next upload attempt of a context. */
public final class z_2 implements M3.b_2 {
    public final K3.g_2 b;
    public final E3.j c;
    public final int d;

    public z_2(K3.g_2 uploader, E3.j context, int attempt) {
        b = uploader;
        c = context;
        d = attempt;
    }

    @Override
    public Object a() {
        b.d.a(c, d + 1, false);
        return null;
    }
}
