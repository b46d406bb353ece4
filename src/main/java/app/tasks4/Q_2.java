package app.tasks4;

/** A kind of local cache: in memory. */
public class Q_2 {
}
