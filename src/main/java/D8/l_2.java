package D8;

/** Work run under the event store's lock; kind 26 drops the expired events. */
public final class l_2 implements M3.b_2 {
    public final L3.d_2 b;

    public l_2(L3.d_2 store, int kind) {
        b = store;
    }

    @Override
    public Object a() {
        return b.a();
    }
}
