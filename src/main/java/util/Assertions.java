package util;

/** Internal consistency checks of the store. */
public final class Assertions {
    private Assertions() {
    }

    public static void fail(String message) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + message);
    }
}
