package crash;

import android.util.Log;

import java.util.ArrayList;

/** Keeps a report of each uncaught crash, then hands the crash to the previous handler; runPending sends the reports. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler installed;
    public static final ArrayList<String> pending = new ArrayList<>();
    private final Thread.UncaughtExceptionHandler previous;
    public final int kind;

    public CrashHandler(Thread.UncaughtExceptionHandler previous, int kind) {
        this.previous = previous;
        this.kind = kind;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        synchronized (pending) {
            pending.add(Log.getStackTraceString(e));
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }

    /** Sends the pending reports; with no crash server here, to the log. */
    public static void runPending() {
        synchronized (pending) {
            for (String report : pending) {
                Log.w("p3.b", "Crash report: " + report);
            }
            pending.clear();
        }
    }
}
