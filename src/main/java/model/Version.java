/*
 * An immutable point in time ordered by seconds, then nanos, with equals and hashCode following
 * that order, so NONE at 0.0 equals any Version(0, 0).
 */
package model;

/** A point in the store's time; NONE stands for "never written". */
public final class Version implements Comparable<Version> {
    public static final Version NONE = new Version(0, 0);

    public final long seconds;
    public final int nanos;

    public Version(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    @Override
    public int compareTo(Version other) {
        int bySeconds = Long.compare(seconds, other.seconds);
        // Nanos only break ties: Version(5, 900) sorts before Version(6, 0).
        return bySeconds != 0 ? bySeconds : Integer.compare(nanos, other.nanos);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(seconds) * 31 + nanos;
    }

    @Override
    public String toString() {
        return "Version(" + seconds + "." + nanos + ")";
    }
}
