package n6;

/** A write's precondition: c none, a(true) the document must exist, a(false) it must not. */
public final class m_2 {
    public static final m_2 c = new m_2(null);

    public final Boolean b;

    private m_2(Boolean b) {
        this.b = b;
    }

    public static m_2 a(Boolean exists) {
        return new m_2(exists);
    }
}
