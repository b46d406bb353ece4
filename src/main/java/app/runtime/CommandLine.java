/*
 * Keeps the process command line in one shared instance. init resets state and, while holding the
 * instance lock, parses arguments into a switch map and an ordered argument list. getSwitch reads
 * a value from the map. switchToNative hands the list to N_2 and drops both structures. Once those
 * fields are null, parseArgs and getSwitch route through N_2 calls instead of the map.
 */
package app.runtime;

import android.text.TextUtils;
import android.util.Log;

import app.base.Logger;

import internal.J.N_2;

import java.util.ArrayList;
import java.util.HashMap;

public final class CommandLine {
    public static final CommandLine INSTANCE = new CommandLine();
    /**
     * Maps a switch name, without its leading dashes, to its value; a switch written without =
     * maps to the empty string.
     */
    public HashMap switches;
    /**
     * Holds the program name first, then the switches in canonical form in arrival order, then the
     * plain arguments.
     */
    public ArrayList positional;
    /**
     * Index at which the next switch is inserted into positional; it starts at 1, just after the
     * program name.
     */
    public volatile int switchCount;

    public static void init(final String[] args) {
        final CommandLine instance = CommandLine.INSTANCE;
        synchronized (instance) {
            instance.positional = new ArrayList();
            instance.switches = new HashMap();
            instance.switchCount = 1;
            // With no arguments, or a null first one, the list holds only the empty string and
            // nothing is parsed.
            if (args.length != 0) {
                final String programName = args[0];
                if (programName != null) {
                    instance.positional.add(programName);
                    instance.parseArgs(args);
                    return;
                }
            }
            instance.positional.add("");
        }
    }

    public final void parseArgs(final String[] args) {
        // toSkip skips the first element, which is the program name. switchesAllowed turns off
        // switch parsing once "--" is seen.
        int toSkip = 1;
        int switchesAllowed = 1;
        for (final String arg : args) {
            if (toSkip > 0) {
                --toSkip;
            }
            else {
                // A lone -- turns off switch parsing for every later argument, and it is itself
                // kept as a plain argument because the switch test below then fails.
                if (arg.equals("--")) {
                    switchesAllowed = 0;
                }
                if (switchesAllowed != 0 && arg.startsWith("--")) {
                    // Only the first = splits, so --a=b=c gives key a and value b=c.
                    final String[] split = arg.split("=", 2);
                    String value;
                    if (split.length > 1) {
                        value = split[1];
                    }
                    else {
                        value = null;
                    }
                    final String key = split[0].substring(2);
                    synchronized (this) {
                        if (value == null) {
                            value = "";
                        }
                        final HashMap switches = this.switches;
                        if (switches == null) {
                            // After switchToNative the map is gone, so the pair is passed to
                            // N_2.MUoYiNbY instead.
                            N_2.MUoYiNbY(key, value);
                        }
                        else {
                            switches.put(key, value);
                            String canonical = "--" + key;
                            if (!value.isEmpty()) {
                                canonical = canonical + "=" + value;
                            }
                            // Inserting at switchCount keeps switches ahead of plain arguments:
                            // prog a --x=1 b --y yields prog, --x=1, --y, a, b. A repeated key
                            // overwrites its map entry but appears twice in the list, and --x= is
                            // listed as --x.
                            this.positional.add(this.switchCount++, canonical);
                        }
                    }
                    continue;
                }
                this.positional.add(arg);
            }
        }
    }

    public final String getSwitch(final String name) {
        final HashMap switches = this.switches;
        String value;
        if (switches == null) {
            value = (String)N_2.MZJ2lrZY(name);
        }
        else {
            synchronized (this) {
                value = (String)switches.get(name);
            }
        }
        // An empty value reads as null, so a switch given without a value looks the same as one
        // that is absent.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }

    public final synchronized void switchToNative() {
        // A null list means the hand-off already happened, so repeat calls return at once.
        if (CommandLine.INSTANCE.positional == null) {
            return;
        }
        N_2.MDkrKi31(this.positional);
        this.positional = null;
        this.switches = null;
        if (Log.isLoggable("CommandLine", Log.VERBOSE)) {
            Log.v(Logger.normalizeTag("CommandLine"), "Switched to native command-line");
        }
    }
}
