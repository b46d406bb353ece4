package plugin;

/** The sign-in call waiting for its answer: a local.ObjectPair of (method name, channel.MethodResult), or null. */
public class AuthRequest {
    public Object pendingCall;
}
