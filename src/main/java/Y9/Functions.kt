package Y9

/** A function of no arguments. */
interface a_2<R> : () -> R

/** A function of one argument. */
interface b_2<P, R> : (P) -> R
