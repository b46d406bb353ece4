package P9

/** An element of a context. */
interface i_2
