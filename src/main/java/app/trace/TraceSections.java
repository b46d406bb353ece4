/*
 * Starts Android trace sections whose names stay within the platform's 127-character limit by
 * cutting long names to 124 characters and appending three dots.
 */
package app.trace;

import app.analytics.Analytics;
import app.text.Strings;

import android.os.Trace;

public abstract class TraceSections {
    private static final String SUFFIX = "...";

    public static String truncateName(String name) {
        // A 200-character name becomes its first 124 characters plus the three dots, 127 in all;
        // names shorter than 124 characters pass through unchanged.
        if (name.length() < 124) {
            return name;
        }
        return name.substring(0, 124) + SUFFIX;
    }

    public static void beginTrace(String name) {
        Trace.beginSection(Analytics.formatSection(truncateName(name)));
    }

    public static void beginTraceSafe(String name) {
        // Only names longer than 127 characters are cut, so names of 124 to 127 characters are
        // kept whole.
        if (name.length() > 127) {
            name = Strings.concat(name.substring(0, 124), SUFFIX);
        }
        Trace.beginSection(name);
    }
}
