package B1;

/** An empty step (kind 0) that a surface sync waits for. */
public class D_2 implements Runnable {
    public final int kind;

    public D_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
