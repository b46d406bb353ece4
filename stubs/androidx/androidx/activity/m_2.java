/* Stand-in for androidx.activity (an AAR): plain; this internal call ends here. */
package androidx.activity;

public class m_2 {
    public static void a(m_2 target) {
    }
}
