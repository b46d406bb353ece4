package descriptors;

/** The visibilities; DEFAULT is public. */
public final class Visibilities {
    public static final Visibility DEFAULT = new Visibility("public");

    private Visibilities() {
    }
}
