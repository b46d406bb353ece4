package h4;

/**
 * A countdown of pending steps: {@code k} steps left under the lock {@code a}; {@code l} set once
 * it was given up; {@code m} the fault of a step past zero. {@link #a()} runs when the last step
 * is counted and wakes whoever waits on the lock.
 */
public class c_2 {
    public final Object a = new Object();
    public boolean l;
    public long k;
    public Throwable m;

    public c_2(long steps) {
        this.k = steps;
    }

    public void a() {
        synchronized (a) {
            a.notifyAll();
        }
    }
}
