package app.os;

import android.os.Handler;
import android.os.Looper;

public class AsyncHandlers {
    /** A handler whose messages are not held back by sync barriers (API 28+). */
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
