// Stand-in for Chromium's generated JNI entry points (the native library can't be had). The native command line
// keeps its switches here; the other natives act on native objects that don't exist here, so they do nothing.
package internal.J;

import java.util.ArrayList;
import java.util.HashMap;

public final class N_2 {
    static final HashMap<String, String> switches = new HashMap<>();

    /** Native CommandLine.init: takes the switches of the Java-side argument list. */
    public static synchronized void MDkrKi31(ArrayList args) {
        switches.clear();
        for (int i = 1; i < args.size(); i++) {
            String arg = (String) args.get(i);
            if (arg.equals("--")) break;
            if (arg.startsWith("--")) {
                String[] split = arg.substring(2).split("=", 2);
                switches.put(split[0], split.length > 1 ? split[1] : "");
            }
        }
    }

    /** Native CommandLine.appendSwitchWithValue. */
    public static synchronized void MUoYiNbY(String name, String value) {
        switches.put(name, value);
    }

    /** Native CommandLine.getSwitchValue: null when the switch is absent. */
    public static synchronized Object MZJ2lrZY(String name) {
        return switches.get(name);
    }

    public static void MJcct7gJ(long first, long second) {
    }

    public static void MYwg$x8E(long value) {
    }

    public static void Ml5G_GLY(long pointer, ArrayList<?> values) {
    }
}
