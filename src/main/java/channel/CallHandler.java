package channel;

/** Handles platform-channel calls. */
public interface CallHandler {
    void onMethodCall(Invocation call, ResultSink result);
}
