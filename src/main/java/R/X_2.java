package R;

/** Shared view helper state; reading a loads it. */
public class X_2 {
    public static final Object a = new Object();
}
