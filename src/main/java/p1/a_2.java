package p1;

/** A media position; b is its time in microseconds, -9223372036854775807 when unset. */
public class a_2 {
    public long b;
}
