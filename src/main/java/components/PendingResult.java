package components;

import channel.MethodResult;

/** The reply to a platform-channel call: a result, or an error (MethodResult). */
public interface PendingResult extends MethodResult {
    void success(Object result);
}
