/* Stand-in for androidx.lifecycle (an AAR): the process lifecycle owner's counters (b started, c resumed activities), whether pause (d) and stop (e) were sent, and its registry (g). */
package androidx.lifecycle;

public class K_2 {
    public int b;
    public int c;
    public boolean d;
    public boolean e;
    public final y_2 g;

    public K_2(y_2 registry) {
        g = registry;
    }
}
