package types;

/** How a type parameter varies. */
public enum Variance {
    INVARIANT, IN_VARIANCE, OUT_VARIANCE
}
