package N5;

/** Writes a log line (kind 1) to the core, run on its worker queue. */
public class o_2 implements Runnable {
    private final q_2 core;
    private final long timestamp;
    private final String message;
    private final int kind;

    public o_2(q_2 core, long timestamp, String message, int kind) {
        this.core = core;
        this.timestamp = timestamp;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) core.b(timestamp, message);
    }
}
