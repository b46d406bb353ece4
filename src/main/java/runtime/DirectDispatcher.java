package runtime;

/** Runs work at once, on the calling thread. */
public final class DirectDispatcher implements Dispatcher {
    public static final DirectDispatcher INSTANCE = new DirectDispatcher();

    private DirectDispatcher() {
    }

    @Override
    public void execute(Runnable work) {
        work.run();
    }
}
