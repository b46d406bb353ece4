/* Stand-in for androidx.lifecycle (an AAR): the lifecycle registry that events are handed to (e); plain, no observers. */
package androidx.lifecycle;

public class y_2 {
    public void e(n_2 event) {
    }
}
