package E3;

/** A transport context: the destination whose logged events are uploaded together. */
public final class j {
    public final String a;

    public j(String backendName) {
        a = backendName;
    }
}
