package w0;

public final class x_2 {
    private x_2() {
    }

    /** Whether the MIME type is an image type. */
    public static boolean h(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
