package D8;

/** Result of a Firestore plugin call: c delivers the value, a the error. */
public interface x_2 {
    void c(Object result);

    void a(Throwable error);
}
