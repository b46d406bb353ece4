package m6;

/** A document read from a cache: d() when it exists, e() when it is known not to exist. */
public interface k {
    boolean d();

    boolean e();
}
