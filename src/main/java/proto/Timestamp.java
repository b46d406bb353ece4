/*
 * A seconds-and-nanos pair that RemoteSerializer.decodeVersion turns into a Version.
 */
package proto;

/** A wire timestamp. */
public class Timestamp {
    public final long seconds;
    public final int nanos;

    public Timestamp(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }
}
