package app.tasks4;

/** A kind of local cache: persistent. */
public class U_2 extends Q_2 {
}
