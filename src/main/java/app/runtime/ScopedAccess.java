package app.runtime;

import android.os.StrictMode;

/** Lets the thread read the disk while open, and restores its StrictMode policy on close. */
public final class ScopedAccess implements AutoCloseable {
    private final StrictMode.ThreadPolicy previous;

    private ScopedAccess(StrictMode.ThreadPolicy previous) {
        this.previous = previous;
    }

    public static ScopedAccess open() {
        return new ScopedAccess(StrictMode.allowThreadDiskReads());
    }

    @Override
    public void close() {
        StrictMode.setThreadPolicy(previous);
    }
}
