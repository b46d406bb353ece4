// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.h2_2 (the SDK can't be had): whether a crash came from AppMetrica's own code.
package io.appmetrica.analytics.impl;

public class h2_2 {
    public static boolean a(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                if (frame.getClassName().startsWith("io.appmetrica.analytics")) return true;
            }
        }
        return false;
    }
}
