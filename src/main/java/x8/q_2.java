package x8;

/** The answer slot of a method call. */
public interface q_2 {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
