package F0;

public final class f_2 {
    private f_2() {
    }

    /** A renderer's support flags for a format: format, adaptive, tunneling and hardware support together. */
    public static int a(int format, int adaptive, int tunneling, int hardware) {
        return format | adaptive | tunneling | hardware;
    }
}
