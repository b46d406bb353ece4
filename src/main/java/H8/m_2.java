package H8;

/** A Firestore plugin codec of type a. */
public class m_2 {
    public final int a;

    public m_2(int a) {
        this.a = a;
    }
}
