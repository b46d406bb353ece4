package z0;

public class a_2 {
    /** Checks a state that must hold. */
    public static void i(boolean state) {
        if (!state) throw new IllegalStateException();
    }
}
