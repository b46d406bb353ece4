package app.runtime;

import android.text.TextUtils;
import android.util.Log;

import app.base.Logger;

import internal.J.N_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is guarded by the instance lock. After switchToNative, switches and positional are
 * null and calls are routed through N_2.
 */
public final class CommandLine {
    public static final CommandLine INSTANCE = new CommandLine();
    public HashMap switches;
    public ArrayList positional;
    public volatile int switchCount;

    public static void init(final String[] array) {
        final CommandLine instance = CommandLine.INSTANCE;
        synchronized (instance) {
            instance.positional = new ArrayList();
            instance.switches = new HashMap();
            // Switches are inserted from index 1 onward, so they stay ahead of positional
            // arguments and just after the program name.
            instance.switchCount = 1;
            if (array.length != 0) {
                final String s = array[0];
                if (s != null) {
                    instance.positional.add(s);
                    instance.parseArgs(array);
                    return;
                }
            }
            // An empty array or a null first element leaves "" as the program name.
            instance.positional.add("");
        }
    }

    public final void parseArgs(final String[] array) {
        // n skips the first element, which is the program name. n2 turns off switch parsing once
        // "--" is seen.
        int n = 1;
        int n2 = 1;
        for (final String s : array) {
            if (n > 0) {
                --n;
            }
            else {
                // "--" itself is then kept as a positional argument, and every later argument is
                // taken literally.
                if (s.equals("--")) {
                    n2 = 0;
                }
                if (n2 != 0 && s.startsWith("--")) {
                    // Only the first '=' splits, so "--a=b=c" gives key "a" and value "b=c".
                    final String[] split = s.split("=", 2);
                    String s2;
                    if (split.length > 1) {
                        s2 = split[1];
                    }
                    else {
                        s2 = null;
                    }
                    final String substring = split[0].substring(2);
                    synchronized (this) {
                        if (s2 == null) {
                            s2 = "";
                        }
                        final HashMap switches = this.switches;
                        if (switches == null) {
                            N_2.MUoYiNbY(substring, s2);
                        }
                        else {
                            switches.put(substring, s2);
                            // A switch is written back in canonical form: "--flag" without a
                            // value, or "--key=value" with one.
                            String string = "--" + substring;
                            if (!s2.isEmpty()) {
                                string = string + "=" + s2;
                            }
                            this.positional.add(this.switchCount++, string);
                        }
                    }
                    continue;
                }
                this.positional.add(s);
            }
        }
    }

    public final String getSwitch(final String str) {
        final HashMap switches = this.switches;
        String str2;
        if (switches == null) {
            str2 = (String)N_2.MZJ2lrZY(str);
        }
        else {
            synchronized (this) {
                str2 = (String)switches.get(str);
            }
        }
        // An empty value is returned as null, so a switch given without a value reads the same as
        // an absent one.
        if (TextUtils.isEmpty(str2)) {
            str2 = null;
        }
        return str2;
    }

    public final synchronized void switchToNative() {
        // A second call does nothing, because positional is already null.
        if (CommandLine.INSTANCE.positional == null) {
            return;
        }
        N_2.MDkrKi31(this.positional);
        this.positional = null;
        this.switches = null;
        // Level 2 is Log.VERBOSE.
        if (Log.isLoggable("CommandLine", 2)) {
            Log.v(Logger.normalizeTag("CommandLine"), "Switched to native command-line");
        }
    }
}
