package app.trace;

import app.analytics.Analytics;
import app.text.Strings;

import android.os.Trace;

public abstract class TraceSections {
    private static final String SUFFIX = "...";

    /**
     * Anything 124 characters or longer is cut to 124 and gets "..." appended, giving at most 127.
     * A 200-character name becomes 127 characters.
     */
    public static String truncateName(String str) {
        if (str.length() < 124) {
            return str;
        }
        return str.substring(0, 124) + SUFFIX;
    }

    public static void beginTrace(String str) {
        Trace.beginSection(Analytics.formatSection(truncateName(str)));
    }

    public static void beginTraceSafe(String str) {
        // Android's Trace rejects section names over 127 characters, so only longer names are cut.
        if (str.length() > 127) {
            str = Strings.concat(str.substring(0, 124), SUFFIX);
        }
        Trace.beginSection(str);
    }
}
