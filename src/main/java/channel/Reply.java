package channel;

/** Sends the answer to one platform-channel message back to the caller. */
public interface Reply {
    void reply(Object answer);
}
