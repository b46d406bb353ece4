package app.checks;

/** Preconditions of the Facebook SDK's calls. */
public final class Checks {
    private Checks() {
    }

    /** Fails unless the Facebook SDK has been initialized, which sets its context. */
    public static void requireInitialized() {
        if (com.facebook.m_2.h == null) {
            throw new IllegalStateException("The Facebook SDK has not been initialized");
        }
    }

    public static void requireNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
