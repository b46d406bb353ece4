package D8;

/** Result of an auth plugin call: c delivers the value, a the error. */
public interface q_2 {
    void c(Object result);

    void a(Throwable error);
}
