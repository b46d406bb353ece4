package app.base;

/** Log tags: the app's own tags carry the "cr_" prefix. */
public final class Logger {
    private Logger() {
    }

    public static String normalizeTag(String tag) {
        return tag.startsWith("cr_") ? tag : "cr_" + tag;
    }
}
