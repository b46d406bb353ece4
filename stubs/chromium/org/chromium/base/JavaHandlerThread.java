// Stand-in for Chromium's org.chromium.base.JavaHandlerThread (Chromium can't be had): the Java thread a native loop runs on.
package org.chromium.base;

import android.os.HandlerThread;

public class JavaHandlerThread {
    public final HandlerThread a;

    public JavaHandlerThread(String name) {
        a = new HandlerThread(name);
    }
}
