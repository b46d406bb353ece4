package x;

/** Enum values travel as ints: 0 stands for null and n for the enum's (n - 1)th constant. */
public final class f_2 {
    private f_2() {
    }

    /** The ordinal of an enum value sent as an int. */
    public static int e(int value) {
        return value - 1;
    }
}
