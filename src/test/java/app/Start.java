package app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric plays the host, builds the manifest's Application and runs its onCreate;
 * this prints what the app logged.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }
}
