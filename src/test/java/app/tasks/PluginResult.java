package app.tasks;

/** Keeps what a plugin call sent back. */
class PluginResult implements D8.x_2 {
    Object value;
    boolean sent;
    Throwable error;

    @Override
    public void c(Object result) {
        value = result;
        sent = true;
    }

    @Override
    public void a(Throwable error) {
        this.error = error;
    }

    /** Runs the task off the main thread, as the plugin does, and waits for it. */
    static void runInBackground(Runnable task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
    }
}
