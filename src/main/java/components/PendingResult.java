package components;

/** The reply to a platform-channel call: a result or an error. */
public interface PendingResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
