package app.startup;

import android.content.Context;
import android.util.Log;

/** Startup work run some seconds after launch (kind 1), out of the app's first frames. */
public class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("StartupTask", "Delayed startup work " + kind + " for " + context.getPackageName());
    }
}
