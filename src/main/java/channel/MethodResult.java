package channel;

/** The answer slot of one method call from the Flutter side. */
public interface MethodResult {
    void error(String code, String message, Object details);
}
