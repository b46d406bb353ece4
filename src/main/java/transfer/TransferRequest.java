package transfer;

import android.os.Handler;

/** A file transfer; progressListener (may be null) hears of its progress. */
public class TransferRequest {
    public ProgressListener progressListener;

    /** progress is the latest state; handler gets message 10 when the total size changes. */
    public static class ProgressListener {
        public final Progress progress = new Progress();
        public long totalBytes = -1;
        public Handler handler;
    }

    public static class Progress {
        public long bytes;
        public float percent;
    }
}
