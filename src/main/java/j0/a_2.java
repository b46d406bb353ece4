package j0;

public final class a_2 {
    private a_2() {
    }

    /** An enum passed as its ordinal plus one: 0 means null, which a non-null parameter refuses. */
    public static void m(int value, String name) {
        if (value == 0) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
}
