package sb

/** A context element that is a job. */
interface y_2 : P9.i_2
