package app.analytics;

public final class Analytics {
    private Analytics() {
    }

    /** The trace section name as android.os.Trace takes it. */
    public static String formatSection(String name) {
        return name;
    }
}
